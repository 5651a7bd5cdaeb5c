/*
 * A process-wide singleton over two data sources, one for playlists and one for their items. Both
 * are opened once, when the first get call builds the lab with the application context. Playlists
 * and items are linked only by the item's playlistId: getPlayListsRelatedToVideo joins them in
 * memory, and getPlayListItemByVidID turns that join into a comma-separated label. Every read goes
 * back to the data sources, with nothing cached here.
 */
package com.dorviro.furkan.videorepeater.singleton;

import android.content.Context;
import android.util.Log;

import com.dorviro.furkan.videorepeater.dao.PlayListDataSource;
import com.dorviro.furkan.videorepeater.dao.PlayListItemDataSource;
import com.dorviro.furkan.videorepeater.model.PlayList;
import com.dorviro.furkan.videorepeater.model.PlayListItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The one store of playlists and of the videos filed into them.
 */
public class PlayListLab {

    private static PlayListLab sPlayListLab;
    private PlayListDataSource mPlayLists;
    private PlayListItemDataSource mItems;

    private PlayListLab(Context appContext) {
        mPlayLists = new PlayListDataSource(appContext);
        mItems = new PlayListItemDataSource(appContext);
        // An open failure is only logged, so the lab is still built and handed out.
        try {
            mPlayLists.open();
            mItems.open();
        } catch (SQLException e) {
            Log.e("PlayListLab", "Could not open playlists", e);
        }
    }

    public static PlayListLab get(Context c) {
        if (sPlayListLab == null) {
            // The application context is kept so the singleton does not hold an activity after it
            // is destroyed.
            sPlayListLab = new PlayListLab(c.getApplicationContext());
        }
        return sPlayListLab;
    }

    public List<PlayList> getPlayLists() {
        return mPlayLists.getAllPlayLists();
    }

    public void addPlayList(PlayList playList) {
        mPlayLists.createPlayList(playList.getId(), playList.getDsc());
    }

    public void addPlayListItem(PlayListItem item) {
        mItems.createPlayListItem(item.getId(), item.getPlaylistId(), item.getVidId(),
                item.getDescription(), item.getThumURL(), item.getTitle());
    }

    /**
     * Each playlist that holds the video, once.
     */
    public List<PlayList> getPlayListsRelatedToVideo(String videoId) {
        // Items are read once and scanned for each playlist, so the cost is playlists times items.
        // The break stops at the first match, so a playlist appears once even if it holds the
        // video twice.
        List<PlayListItem> items = mItems.getAllPlayListItems();
        List<PlayList> related = new ArrayList<>();
        for (PlayList playList : getPlayLists()) {
            for (PlayListItem item : items) {
                if (item.getPlaylistId().equals(playList.getId()) && item.getVidId().equals(videoId)) {
                    related.add(playList);
                    break;
                }
            }
        }
        return related;
    }

    /**
     * The names of the playlists that hold the video, as a row shows them; "" when none does.
     */
    public String getPlayListItemByVidID(String videoId) {
        StringBuilder names = new StringBuilder();
        for (PlayList playList : getPlayListsRelatedToVideo(videoId)) {
            // The separator goes in only after the first name. For example, playlists named A and
            // B give "A, B", and a single playlist A gives "A".
            names.append(names.length() == 0 ? "" : ", ").append(playList.getDsc());
        }
        return names.toString();
    }

    public void deletePlayListItemByVideo(List<String> playlistIds, String videoId) {
        for (String playlistId : playlistIds) {
            // UUID.fromString throws IllegalArgumentException on a string that is not a UUID; the
            // loop stops there, with earlier deletions already made.
            mItems.deletePlayListItemByVideo(UUID.fromString(playlistId), videoId);
        }
    }
}
