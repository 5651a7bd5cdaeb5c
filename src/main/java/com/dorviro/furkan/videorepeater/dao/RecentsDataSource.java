/*
 * Saves recently watched videos in the recents table and maps rows to VideoItem objects, through
 * MySQLiteHelper. open must run before any other method, because the database field stays null
 * until then. Each row is keyed by a UUID that the caller supplies in the _id column, while the
 * video id goes in the id column. createRecent reads the new row back through the same
 * cursorToRecent mapping that getAllRecents uses.
 */
package com.dorviro.furkan.videorepeater.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorviro.furkan.videorepeater.model.VideoItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecentsDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * This order differs from the table's column order and fixes the indexes cursorToRecent reads:
     * 0 video id, 1 row UUID, 2 title, 3 thumbnail, 4 description.
     */
    private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
            MySQLiteHelper.COLUMN_MID,
            MySQLiteHelper.COLUMN_TITLE,
            MySQLiteHelper.COLUMN_THUMBNAIL_URL,
            MySQLiteHelper.COLUMN_DESCRIPTION
    };


    public RecentsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }
    /**
     * The parameter order (title, description, videoId, thumbnail) differs from the column order;
     * id becomes the _id key and videoId goes in the id column.
     */
    public VideoItem createRecent(UUID id,String title, String description,String videoId,String thumbnail) {
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_MID, id.toString());
        values.put(MySQLiteHelper.COLUMN_TITLE, title);
        values.put(MySQLiteHelper.COLUMN_DESCRIPTION, description);
        values.put(MySQLiteHelper.COLUMN_ID, videoId);
        values.put(MySQLiteHelper.COLUMN_THUMBNAIL_URL, thumbnail);
        database.insert(MySQLiteHelper.TABLE_RECENTS, null,values);
        // Reads the row back by its UUID. If the insert failed, for example on a null title, the
        // cursor is empty and cursorToRecent throws.
        Cursor cursor = database.query(MySQLiteHelper.TABLE_RECENTS,allColumns, MySQLiteHelper.COLUMN_MID + " = \"" + id.toString()+"\"", null,null, null, null);
        cursor.moveToFirst();
        VideoItem newRecent= cursorToRecent(cursor);
        cursor.close();
        return newRecent;
    }
    /**
     * Deletes by the item's UUID key, not its video id; no match means no change.
     */
    public void deleteRecent(VideoItem recent) {
        UUID id = recent.getMId();
        database.delete(MySQLiteHelper.TABLE_RECENTS, MySQLiteHelper.COLUMN_MID
                + " = \"" + id.toString()+"\"", null);
    }
    public void deleteAllRecents() {
        database.delete(MySQLiteHelper.TABLE_RECENTS, null, null);
    }
    /**
     * No ORDER BY is given, so rows come back in SQLite's order. An empty table gives an empty
     * list.
     */
    public List<VideoItem> getAllRecents() {
        List<VideoItem> recents = new ArrayList<VideoItem>();
        Cursor cursor = database.query(MySQLiteHelper.TABLE_RECENTS,
                allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VideoItem recent = cursorToRecent(cursor);
            recents.add(recent);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return recents;
    }
    private VideoItem cursorToRecent(Cursor cursor) {
        VideoItem recent = new VideoItem();
        recent.setId(cursor.getString(0));
        // UUID.fromString throws if the stored key is not a UUID string.
        recent.setMId(UUID.fromString(cursor.getString(1)));
        recent.setTitle(cursor.getString(2));
        recent.setThumbnailURL(cursor.getString(3));
        recent.setDescription(cursor.getString(4));
        return recent;
    }

}
