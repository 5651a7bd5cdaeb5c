/*
 * Tests searching, paging and opening videos against the local server that AppTest starts.
 * Searches are typed in the action bar, and from the recents page they start a
 * SearchResultActivity, which the tests build from the started intent. Results arrive on other
 * threads, so the tests use waitFor to wait for a condition and settle to let time pass while
 * running the main looper. slowNetwork holds replies until a latch is released, to test results
 * that arrive late.
 */
package com.dorviro.furkan.videorepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviro.furkan.videorepeater.activities.MainActivity;
import com.dorviro.furkan.videorepeater.activities.SearchResultActivity;
import com.dorviro.furkan.videorepeater.activities.SearchResultDetailActivity;
import com.dorviro.furkan.videorepeater.model.VideoItem;
import com.dorviro.furkan.videorepeater.singleton.RecentLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class SearchTest extends AppTest {

    /**
     * Reads the adapter item, not the row view, so it works for positions that are scrolled off
     * screen.
     */
    private static String title(ListView list, int position) {
        return ((VideoItem) list.getAdapter().getItem(position)).getTitle();
    }

    /**
     * Types the words in the action bar's search box, then presses the keyboard's search key.
     */
    private static void submit(android.app.Activity activity, String words) {
        // The search box exists only once its menu item is expanded.
        MenuItem item = menu(activity).findItem(R.id.action_search);
        item.expandActionView();
        SearchView box = (SearchView) item.getActionView();
        // false only sets the text. The search key press below is what submits it.
        box.setQuery(words, false);
        idle();
        ((TextView) box.findViewById(android.support.v7.appcompat.R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Searching from the recents page is expected to start SearchResultActivity. Robolectric only
     * records the intent, so the test builds and sets up the activity from it.
     */
    private ActivityController<SearchResultActivity> searchFromRecents(String words) throws Exception {
        startApp();
        page(1);
        submit(main.get(), words);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, started).setup();
    }

    private static ListView results(ActivityController<SearchResultActivity> search) throws Exception {
        // The results list lives in the fragment placed in fragmentContainer.
        return waitLoaded((ListFragment) search.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }

    /**
     * Types a word and clears it again, which resets the list's filter.
     */
    private static void clear(SearchView box) throws InterruptedException {
        // Changing to a non-empty text and back to empty makes the filter run again with no words.
        box.setQuery("x", false);
        box.setQuery("", false);
        settle();
    }

    /**
     * Runs the main looper on for a while, as when the screen stays open.
     */
    private static void settle() throws InterruptedException {
        // 8 rounds of 50 ms give about 400 ms, with queued main-thread work run after each.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void mainPageListsTheFirstPageOfAllVideos() throws Exception {
        startApp();
        ListView list = ((ListFragment) page(0)).getListView();
        // The first page holds 20 results.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Guitar lesson for beginners: first chords", title(list, 0));
    }

    @Test
    public void searchListsMatchesAndScrollingToTheEndAppendsTheNextPage() throws Exception {
        // "lesson" matches 29 videos: a first page of 20 and a last page of 9. Selecting row 19,
        // the last row, fetches and appends the second page.
        ListView list = results(searchFromRecents("lesson"));
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        waitFor(() -> list.getAdapter().getCount() == 29);
        assertEquals("Drawing lesson: shading a sphere", title(list, 28));
        // The last page has no next page: reaching the end again fetches nothing more.
        for (int i = 0; i < 3; i++) {
            list.setSelection(0);
            idle();
            list.setSelection(28);
            settle();
        }
        assertEquals(29, list.getAdapter().getCount());
    }

    @Test
    public void aOnePageResultIsFetchedOnceAndANewSubmitReplacesIt() throws Exception {
        // "piano" has 5 matches, one page. The adapter staying the same object through settle
        // shows nothing was fetched again.
        ActivityController<SearchResultActivity> search = searchFromRecents("piano");
        ListView list = results(search);
        Object first = list.getAdapter();
        settle();
        assertEquals(first, list.getAdapter());
        assertEquals(5, list.getAdapter().getCount());
        // A new submit on the results screen must swap in a new adapter with only the 2 chess
        // results.
        submit(search.get(), "chess");
        waitFor(() -> list.getAdapter() != first);
        settle();
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(title(list, i).contains("Chess"));
        }
    }

    @Test
    public void mainPageResultsThatComeWhileThePageIsAwayShowAndPageOnWhenItComesBack() throws Exception {
        // Replies wait on the latch. The pager moves to page 2 before the first page arrives, and
        // the latch is released only then.
        CountDownLatch network = new CountDownLatch(1);
        slowNetwork(network);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        page(2);
        network.countDown();
        settle();
        ListView list = waitLoaded((ListFragment) page(0));
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        // Reaching the end still appends a second page of 20, so a reply that came while the page
        // was away also keeps what the next fetch needs.
        waitFor(() -> list.getAdapter().getCount() == 40);
    }

    @Test
    public void leavingSearchResultsBeforeTheyComeIsNoCrash() throws Exception {
        CountDownLatch network = new CountDownLatch(1);
        slowNetwork(network);
        // The screen is left and destroyed before any reply. Releasing the network afterwards must
        // not throw while the looper settles.
        ActivityController<SearchResultActivity> search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search_query", "guitar")).setup();
        search.get().onBackPressed();
        search.pause().stop().destroy();
        network.countDown();
        settle();
    }

    @Test
    public void withoutANetworkNothingIsFetched() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, no fetch is made. The adapter stays null and a toast says so.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SearchResultActivity> search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("search_query", "guitar")).setup();
        // Gives any fetch time to arrive before checking that none did.
        Thread.sleep(300);
        idle();
        assertNull(((ListFragment) search.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getListAdapter());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAResultRecordsItAndPlaysItOnRepeat() throws Exception {
        startApp();
        ListView list = ((ListFragment) page(0)).getListView();
        VideoItem video = (VideoItem) list.getAdapter().getItem(1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Recents start empty in each test, so the opened video is the first recent.
        assertEquals(video.getId(), RecentLab.get(main.get()).getRecents().get(0).getId());
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(video.getId(), started.getStringExtra("video_id"));
        assertEquals(video.getDescription(), started.getStringExtra("videoDescription"));

        SearchResultDetailActivity detail = Robolectric.buildActivity(SearchResultDetailActivity.class, started).setup().get();
        WebView player = detail.findViewById(R.id.player);
        // The video is also given as its own playlist, which the player needs in order to loop it.
        assertEquals("https://www.youtube.com/embed/" + video.getId() + "?autoplay=1&loop=1&playlist=" + video.getId(),
                shadowOf(player).getLastLoadedUrl());
        assertTrue(player.getSettings().getJavaScriptEnabled());
        assertEquals(video.getDescription(), ((TextView) detail.findViewById(R.id.video_description)).getText().toString());
    }

    @Test
    public void backFromSearchResultsGivesResultCode2() throws Exception {
        ActivityController<SearchResultActivity> search = searchFromRecents("guitar");
        results(search);
        search.get().onBackPressed();
        // Back from the results screen is expected to finish it with result code 2.
        assertEquals(2, shadowOf(search.get()).getResultCode());
        assertTrue(search.get().isFinishing());
    }

    @Test
    public void pagesLoadedAfterAResetSurviveTheNextReset() throws Exception {
        ActivityController<SearchResultActivity> search = searchFromRecents("lesson");
        ListView list = results(search);
        SearchView box = (SearchView) menu(search.get()).findItem(R.id.action_search).getActionView();
        // Clears the filter before paging, so the second page is loaded after a reset. A second
        // clear must keep all 29 rows, including the last one of the appended page.
        clear(box);
        list.setSelection(19);
        waitFor(() -> list.getAdapter().getCount() == 29);
        list.setSelection(0);
        clear(box);
        assertEquals(29, list.getAdapter().getCount());
        assertEquals("Drawing lesson: shading a sphere", title(list, 28));
    }
}
