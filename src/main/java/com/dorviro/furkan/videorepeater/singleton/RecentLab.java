package com.dorviro.furkan.videorepeater.singleton;

import android.content.Context;
import android.util.Log;

import com.dorviro.furkan.videorepeater.dao.RecentsDataSource;
import com.dorviro.furkan.videorepeater.model.VideoItem;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * The one store of recently opened videos. The list is read once from recents.db and kept in
 * step with it, so every screen that holds it sees the same rows.
 */
public class RecentLab {

    private static RecentLab sRecentLab;
    private RecentsDataSource mDataSource;
    private List<VideoItem> mRecents;

    private RecentLab(Context appContext) {
        mDataSource = new RecentsDataSource(appContext);
        try {
            mDataSource.open();
        } catch (SQLException e) {
            Log.e("RecentLab", "Could not open recents", e);
        }
        mRecents = mDataSource.getAllRecents();
    }

    public static RecentLab get(Context c) {
        if (sRecentLab == null) {
            sRecentLab = new RecentLab(c.getApplicationContext());
        }
        return sRecentLab;
    }

    public List<VideoItem> getRecents() {
        return mRecents;
    }

    public void addRecent(VideoItem video) {
        mRecents.add(mDataSource.createRecent(UUID.randomUUID(), video.getTitle(),
                video.getDescription(), video.getId(), video.getThumbnailURL()));
    }

    public void deleteRecent(VideoItem recent) {
        mDataSource.deleteRecent(recent);
        mRecents.remove(recent);
    }

    public void deleteAllRecents() {
        mDataSource.deleteAllRecents();
        mRecents.clear();
    }
}
