package com.dorviro.furkan.videorepeater;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.dorviro.furkan.videorepeater.activities.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startShowsThreePagesWithTabsAndTheDrawer() throws Exception {
        MainActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Recents", bar.getTabAt(1).getText());
    }
}
