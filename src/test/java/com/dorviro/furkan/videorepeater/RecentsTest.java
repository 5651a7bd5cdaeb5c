/*
 * Checks the recents page, which is page 1 of the main screen's pager. Recents are seeded through
 * RecentLab before the app starts, or come from opening a main-page result. Tests look at the
 * page's list and at what a fresh RecentsDataSource reads back, so both memory and database are
 * covered. The lifecycle is driven by the ActivityController kept in AppTest.
 */
package com.dorviro.furkan.videorepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviro.furkan.videorepeater.dao.RecentsDataSource;
import com.dorviro.furkan.videorepeater.model.VideoItem;
import com.dorviro.furkan.videorepeater.singleton.RecentLab;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class RecentsTest extends AppTest {

    /**
     * Builds a video whose description is the title plus " described", so the tests can predict
     * each extra. The thumbnail points at a loopback address.
     */
    private static VideoItem video(String id, String title) {
        VideoItem video = new VideoItem();
        video.setId(id);
        video.setTitle(title);
        video.setDescription(title + " described");
        video.setThumbnailURL("http://127.0.0.1:1/" + id + ".png");
        return video;
    }

    /**
     * Stores one recent per title, with id "id-" plus the title, then starts the app and shows the
     * recents page.
     */
    private ListView recentsWith(String... titles) throws Exception {
        for (String title : titles) {
            RecentLab.get(RuntimeEnvironment.getApplication()).addRecent(video("id-" + title, title));
        }
        startApp();
        return ((ListFragment) page(1)).getListView();
    }

    private static String rowTitle(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.video_title)).getText().toString();
    }

    private static List<VideoItem> stored() throws Exception {
        RecentsDataSource store = new RecentsDataSource(RuntimeEnvironment.getApplication());
        store.open();
        return store.getAllRecents();
    }

    @Test
    public void aVideoOpenedElsewhereShowsUpWhenTheUserComesBack() throws Exception {
        // With no recents stored, opening row 2 of the main page must add that video. The
        // controller then runs a pause, stop, restart, start and resume cycle, as when the user
        // leaves and comes back.
        ListView recents = recentsWith();
        ListView results = ((ListFragment) page(0)).getListView();
        results.performItemClick(results.getChildAt(2), 2, 2);
        main.pause().stop().restart().start().resume();
        page(1);
        assertEquals(1, recents.getAdapter().getCount());
        // This is the title of row 2 of the main page's first page of results.
        assertEquals("Guitar lesson: fingerpicking basics", rowTitle(recents, 0));
    }

    @Test
    public void afterARotationTheRecentsPageShownIsTheOneRefreshed() throws Exception {
        recentsWith();
        // Recreates the activity as on rotation. The recents list is taken after this, so the test
        // checks the new page, not the one the old activity showed.
        main.recreate();
        ListView recents = ((ListFragment) page(1)).getListView();
        // The recreated main page loads its results again, so the test waits before clicking.
        ListView results = waitLoaded((ListFragment) page(0));
        results.performItemClick(results.getChildAt(2), 2, 2);
        main.pause().stop().restart().start().resume();
        page(1);
        assertEquals(1, recents.getAdapter().getCount());
    }

    @Test
    public void withNoRecentsThePageSaysSo() throws Exception {
        ListView recents = recentsWith();
        TextView empty = (TextView) recents.getEmptyView();
        assertEquals("There are no recents right now...", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void tappingARecentOpensIt() throws Exception {
        ListView recents = recentsWith("first", "second");
        // Position 1 is "second", so the started intent must carry its id and description.
        recents.performItemClick(recents.getChildAt(1), 1, 1);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("id-second", started.getStringExtra("video_id"));
        assertEquals("second described", started.getStringExtra("videoDescription"));
    }

    @Test
    public void theContextMenuDeletesOneRecent() throws Exception {
        ListView recents = recentsWith("first", "second", "third");
        // Opens the context menu on "second". Its first item deletes, leaving "first" and "third"
        // with "third" at position 1.
        recents.showContextMenuForChild(recents.getChildAt(1));
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(2, recents.getAdapter().getCount());
        assertEquals("third", rowTitle(recents, 1));
        assertEquals(2, stored().size());
    }

    @Test
    public void deleteAllEmptiesOnlyOnYes() throws Exception {
        ListView recents = recentsWith("first", "second");
        menu(main.get()).performIdentifierAction(R.id.delete_all, 0);
        // The negative button must leave both the list and the database unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, recents.getAdapter().getCount());
        assertEquals(2, stored().size());
        menu(main.get()).performIdentifierAction(R.id.delete_all, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, recents.getAdapter().getCount());
        assertEquals(0, stored().size());
    }

    @Test
    public void recentsSurviveARestartOfTheStore() throws Exception {
        // The same video is added twice. Each add makes its own row with a random UUID, so two
        // rows exist and their mIds differ, in the order they were added.
        RecentLab.get(RuntimeEnvironment.getApplication()).addRecent(video("abc", "same"));
        RecentLab.get(RuntimeEnvironment.getApplication()).addRecent(video("abc", "same"));
        List<VideoItem> read = stored();
        assertEquals(2, read.size());
        assertEquals("abc", read.get(1).getId());
        assertEquals("same described", read.get(1).getDescription());
        assertNotEquals(read.get(0).getMId(), read.get(1).getMId());
    }
}
