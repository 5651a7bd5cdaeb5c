/*
 * Robolectric tests that drive the running app. One waits for the dry-run Analytics log to show a
 * hit naming RecentListFragment. The other opens four results and runs four searches, checking
 * that each one starts its screen with the right extra.
 */
package com.dorviro.furkan.videorepeater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.dorviro.furkan.videorepeater.fragment.RecentListFragment;
import com.dorviro.furkan.videorepeater.model.VideoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTest {

    @Test
    public void openingAPageSendsAScreenViewNamedAfterItsFragment() throws Exception {
        startApp();
        // The hit's screen name is the canonical class name that NewsFragment-style pages pass to
        // setScreenName.
        String name = RecentListFragment.class.getCanonicalName();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.contains("Would have sent hit") && log.msg.contains(name)));
    }

    @Test
    public void everyOpenAndEverySearchLaunchesItsScreenWhileNoAdIsLoaded() throws Exception {
        startApp();
        // Four opens pass the third, where the count reaches a multiple of three; with no ad
        // loaded, showAdOrRun still runs the launch at once, so every click must start an
        // activity.
        ListView results = ((ListFragment) page(0)).getListView();
        for (int i = 0; i < 4; i++) {
            results.performItemClick(results.getChildAt(i), i, i);
            assertEquals(((VideoItem) results.getAdapter().getItem(i)).getId(),
                    shadowOf(main.get()).getNextStartedActivity().getStringExtra("video_id"));
        }
        // Moving to the Recents page lets it fill the action bar menu that holds the search item.
        page(1);
        SearchView box = (SearchView) menu(main.get()).findItem(R.id.action_search).getActionView();
        for (int i = 0; i < 4; i++) {
            box.setQuery("word" + i, true);
            assertEquals("word" + i, shadowOf(main.get()).getNextStartedActivity().getStringExtra("search_query"));
        }
    }
}
