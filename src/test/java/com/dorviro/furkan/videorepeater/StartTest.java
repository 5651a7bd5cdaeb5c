package com.dorviro.furkan.videorepeater;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviro.furkan.videorepeater.activities.MainActivity;
import com.dorviro.furkan.videorepeater.model.PlayList;
import com.dorviro.furkan.videorepeater.singleton.PlayListLab;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void startShowsThreePagesWithTabsAndTheStoredPlaylistsInTheDrawer() throws Exception {
        PlayListLab.get(RuntimeEnvironment.getApplication()).addPlayList(new PlayList().setDscAndGet("Warm up"));
        MainActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        bar.selectTab(bar.getTabAt(2));
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.news), ((TextView) page(2).getView()).getText().toString());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals("Warm up", activity.getDrawerPlaylist().get(0).get("dsc"));
        assertEquals(1, drawer.getAdapter().getCount());
    }
}
