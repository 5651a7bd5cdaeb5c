/*
 * Drives the playlist features from the first row of the main page and checks the two playlist
 * data sources directly. The first-row helpers store the row view in a field, so firstRow must run
 * before rowPlaylists, rowFace or popup. Playlists and their items are added through PlayListLab
 * before the app starts, so the row and the dialogs find them when they are built. Each test gets
 * a new PlayListLab because AppTest clears the singleton, so stores never carry over between
 * tests.
 */
package com.dorviro.furkan.videorepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dorviro.furkan.videorepeater.dao.PlayListDataSource;
import com.dorviro.furkan.videorepeater.dao.PlayListItemDataSource;
import com.dorviro.furkan.videorepeater.model.PlayList;
import com.dorviro.furkan.videorepeater.model.PlayListItem;
import com.dorviro.furkan.videorepeater.model.VideoItem;
import com.dorviro.furkan.videorepeater.singleton.PlayListLab;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

public class PlayListTest extends AppTest {

    /**
     * The id of the first video of stubs/videos.tsv, the first row of the main page.
     */
    private static final String FIRST_VIDEO = "PtYgjmUhBel";
    /**
     * Set by firstRow. Read by rowPlaylists, rowFace and popup, which all act on this one row.
     */
    private View row;

    /**
     * Adds the playlist through PlayListLab rather than a data source, so the lab's in-memory list
     * and the database both hold it. Call it before startApp for the row and dialogs to show it.
     */
    private PlayList playList(String name) {
        PlayList playList = new PlayList().setDscAndGet(name);
        PlayListLab.get(RuntimeEnvironment.getApplication()).addPlayList(playList);
        return playList;
    }

    /**
     * Starts the app and gives the first row of the main page, and its video.
     */
    private VideoItem firstRow() throws Exception {
        // startApp returns only after page 0 has its adapter, so the list already has children
        // here.
        startApp();
        ListView list = ((ListFragment) page(0)).getListView();
        // Child 0 is the first visible row, which matches adapter item 0 because the list has not
        // been scrolled.
        row = list.getChildAt(0);
        return (VideoItem) list.getAdapter().getItem(0);
    }

    private String rowPlaylists() {
        return ((TextView) row.findViewById(R.id.playlist_info)).getText().toString();
    }

    /**
     * 0 is the face a row starts on and 1 the face after one flip. The tests expect 1 while the
     * video is in some playlist.
     */
    private int rowFace() {
        return ((ViewAnimator) row.findViewById(R.id.viewFlipper)).getDisplayedChild();
    }

    /**
     * Depth-first search for the first ListView in a view tree, or null if there is none. A
     * non-group view fails the loop condition at once, so leaves end the recursion.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(ListView list, int position) {
        // Runs pending layout first, so the list has child views to click.
        idle();
        list.performItemClick(list.getChildAt(position), position, position);
        // Runs the work the click posted, such as dialogs being shown and rows being rebound.
        idle();
    }

    /**
     * Opens the row's popup menu and taps an entry: "Add" is item 0, and any other title picks
     * item 1.
     */
    private void popup(String title) {
        row.findViewById(R.id.imageView2).performClick();
        idle();
        // The popup window's content view is searched for its list, because its item list is
        // nested inside other views.
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        tap(items, "Add".equals(title) ? 0 : 1);
    }

    private static Dialog dialog() {
        idle();
        // Idles first so a dialog that was posted has been shown before the latest one is read.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addingToAPlaylistFromARowShowsItsName() throws Exception {
        PlayList mine = playList("Mine");
        VideoItem video = firstRow();
        // imageView1 opens the add dialog straight away, without going through the popup.
        row.findViewById(R.id.imageView1).performClick();
        ListView choices = dialog().findViewById(R.id.listview);
        // The dialog puts "New Playlist..." first, so existing playlists start at position 1, and
        // tapping 1 picks "Mine".
        assertEquals("New Playlist...", ((TextView) choices.getChildAt(0).findViewById(R.id.txt)).getText());
        tap(choices, 1);
        assertEquals("Mine", rowPlaylists());
        assertEquals(1, rowFace());
        // A fresh data source reads the database, which shows the item was stored and not only
        // kept in memory.
        PlayListItemDataSource store = new PlayListItemDataSource(RuntimeEnvironment.getApplication());
        store.open();
        PlayListItem item = store.getAllPlayListItems().get(0);
        assertEquals(mine.getId(), item.getPlaylistId());
        assertEquals(video.getId(), item.getVidId());
        assertEquals(video.getTitle(), item.getTitle());
        assertEquals(video.getDescription(), item.getDescription());
        assertEquals(video.getThumbnailURL(), item.getThumURL());
    }

    @Test
    public void aNewPlaylistNeedsANameAndAppearsInTheDialogAndTheDrawer() throws Exception {
        firstRow();
        popup("Add");
        Dialog add = dialog();
        // Position 0 is "New Playlist...", which opens the naming dialog on top of the add dialog.
        tap((ListView) add.findViewById(R.id.listview), 0);
        Dialog naming = dialog();
        naming.findViewById(R.id.new_play_list_ok).performClick();
        // An empty name is rejected with a toast and creates nothing.
        assertEquals("Please enter a play list name!", ShadowToast.getTextOfLatestToast());
        assertTrue(PlayListLab.get(main.get()).getPlayLists().isEmpty());
        ((EditText) naming.findViewById(R.id.playlist_dsc)).setText(" Road trip ");
        naming.findViewById(R.id.new_play_list_ok).performClick();
        assertEquals("Road trip", PlayListLab.get(main.get()).getPlayLists().get(0).getDsc());
        // The add dialog, still open underneath, must refresh its list: the new playlist comes in
        // at position 1, after "New Playlist...".
        ListView choices = add.findViewById(R.id.listview);
        idle();
        assertEquals("Road trip", ((TextView) choices.getChildAt(1).findViewById(R.id.txt)).getText());

        ((DrawerLayout) main.get().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ListView drawer = main.get().findViewById(R.id.left_drawer);
        idle();
        assertEquals("Road trip", ((TextView) drawer.getChildAt(0).findViewById(R.id.txt)).getText());
    }

    @Test
    public void removeOffersOnlyPlaylistsHoldingTheVideoAndFlipsBackWhenNoneIsLeft() throws Exception {
        PlayList a = playList("A");
        PlayList b = playList("B");
        playList("C");
        // Adds the video to A twice and to B once, and never to C. The row lists "A, B" with no
        // repeat, and the remove dialog offers only those two playlists.
        for (PlayList p : new PlayList[]{a, b, a}) {
            PlayListLab.get(RuntimeEnvironment.getApplication()).addPlayListItem(
                    new PlayListItem(p.getId(), FIRST_VIDEO, "d", "t", "x"));
        }
        firstRow();
        assertEquals("A, B", rowPlaylists());
        popup("Remove");
        Dialog remove = dialog();
        ListView choices = remove.findViewById(R.id.listview);
        assertEquals(2, choices.getAdapter().getCount());
        // Picks A, the first playlist offered, and confirms. Both of A's items for the video must
        // go, since the row then shows only "B".
        tap(choices, 0);
        remove.findViewById(R.id.new_play_list_ok).performClick();
        assertEquals("B", rowPlaylists());
        assertEquals(1, rowFace());

        // Now only B holds the video, so it is at position 0. Removing it empties the text and
        // flips the row back to face 0.
        popup("Remove");
        remove = dialog();
        tap((ListView) remove.findViewById(R.id.listview), 0);
        remove.findViewById(R.id.new_play_list_ok).performClick();
        assertEquals("", rowPlaylists());
        assertEquals(0, rowFace());
    }

    @Test
    public void tappingARowFlipsIt() throws Exception {
        firstRow();
        // Each tap on the flipper toggles between faces 0 and 1.
        row.findViewById(R.id.viewFlipper).performClick();
        assertEquals(1, rowFace());
        row.findViewById(R.id.viewFlipper).performClick();
        assertEquals(0, rowFace());
    }

    @Test
    public void playlistStoresRoundTrip() throws Exception {
        // Uses the data sources without the UI or PlayListLab, checking create, read, update and
        // delete on both tables.
        PlayListDataSource lists = new PlayListDataSource(RuntimeEnvironment.getApplication());
        lists.open();
        UUID one = UUID.randomUUID();
        assertEquals("one", lists.createPlayList(one, "one").getDsc());
        PlayList two = lists.createPlayList(UUID.randomUUID(), "two");
        // Deleting "two" leaves "one" as the only row, at index 0.
        lists.deletePlayList(two);
        assertEquals(one, lists.getAllPlayLists().get(0).getId());
        assertEquals(1, lists.getAllPlayLists().size());
        lists.deleteAllPlayLists();
        assertTrue(lists.getAllPlayLists().isEmpty());

        PlayListItemDataSource items = new PlayListItemDataSource(RuntimeEnvironment.getApplication());
        items.open();
        UUID other = UUID.randomUUID();
        PlayListItem kept = items.createPlayListItem(UUID.randomUUID(), one, "v1", "d", "t", "x");
        items.createPlayListItem(UUID.randomUUID(), one, "v2", "d", "t", "x");
        items.createPlayListItem(UUID.randomUUID(), other, "v2", "d", "t", "x");
        items.updatePlayListItemLoopCount(kept.getId(), 7);
        // Removes v2 from playlist one only. The copy in the other playlist stays, and v1 keeps
        // the loop count of 7 set above.
        items.deletePlayListItemByVideo(one, "v2");
        List<PlayListItem> left = items.getAllPlayListItems();
        assertEquals(2, left.size());
        assertEquals(7, left.get(0).getLoopCount());
        // Rows come back in insertion order: kept first, then the other playlist's v2.
        assertEquals(other, left.get(1).getPlaylistId());
        items.deletePlayListItemByPlayListID(other);
        items.deletePlayListItem(kept);
        assertTrue(items.getAllPlayListItems().isEmpty());
        items.createPlayListItem(UUID.randomUUID(), one, "v3", "d", "t", "x");
        items.deleteAllPlayListItems();
        assertTrue(items.getAllPlayListItems().isEmpty());
    }
}
