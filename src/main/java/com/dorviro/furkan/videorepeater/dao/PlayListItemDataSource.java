/*
 * Stores playlist items in the playlist_items table and maps rows to PlayListItem objects, through
 * PlayListItemSQLHelper. open must run before any other method, since each one uses the database
 * field that open sets. Each item row carries its playlist's UUID, so items can be deleted one at
 * a time, per playlist or per video within a playlist. The loop count starts at 0 and changes only
 * through updatePlayListItemLoopCount.
 */
package com.dorviro.furkan.videorepeater.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorviro.furkan.videorepeater.model.PlayListItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayListItemDataSource {

    // Database fields
    private SQLiteDatabase database;
    private PlayListItemSQLHelper dbHelper;
    /**
     * The order here fixes the column indexes that cursorToPlayListItem reads: 0 id, 1 playlist, 2
     * video, 3 description, 4 thumbnail, 5 title, 6 loop count.
     */
    private String[] allColumns = { PlayListItemSQLHelper.COLUMN_ID,
            PlayListItemSQLHelper.COLUMN_PLAYLIST_ID,
            PlayListItemSQLHelper.COLUMN_VID_ID,
            PlayListItemSQLHelper.COLUMN_DESCRIPTION,
            PlayListItemSQLHelper.COLUMN_THUMBNAIL,
            PlayListItemSQLHelper.COLUMN_TITLE,
            PlayListItemSQLHelper.COLUMN_LOOP_COUNT
    };


    public PlayListItemDataSource(Context context) {
        dbHelper = new PlayListItemSQLHelper(context);
    }
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }
    /**
     * Inserts a row with loop count 0, then reads it back by its UUID. If the insert failed, for
     * example because a null value broke a not-null column, the cursor is empty and
     * cursorToPlayListItem throws.
     */
    public PlayListItem createPlayListItem(UUID id,UUID playlist_id, String video_id,String description,String thumbURL,String title) {
        ContentValues values = new ContentValues();
        values.put(PlayListItemSQLHelper.COLUMN_ID, id.toString());
        values.put(PlayListItemSQLHelper.COLUMN_PLAYLIST_ID, playlist_id.toString());
        values.put(PlayListItemSQLHelper.COLUMN_VID_ID, video_id.toString());
        values.put(PlayListItemSQLHelper.COLUMN_DESCRIPTION, description);
        values.put(PlayListItemSQLHelper.COLUMN_THUMBNAIL, thumbURL);
        values.put(PlayListItemSQLHelper.COLUMN_TITLE, title);
        values.put(PlayListItemSQLHelper.COLUMN_LOOP_COUNT, 0);
        database.insert(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS, null,values);
        Cursor cursor = database.query(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS,allColumns, PlayListItemSQLHelper.COLUMN_ID + " = \"" + id.toString()+"\"", null,null, null, null);
        cursor.moveToFirst();
        PlayListItem newPlayListItem= cursorToPlayListItem(cursor);
        cursor.close();
        return newPlayListItem;
    }
    public void deletePlayListItem(PlayListItem playListItem) {
        UUID id = playListItem.getId();
        database.delete(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS, PlayListItemSQLHelper.COLUMN_ID
                + " = \"" + id.toString()+"\"", null);
    }
    /**
     * Removes every item whose playlist column holds this UUID.
     */
    public void deletePlayListItemByPlayListID(UUID playlist_id) {
        database.delete(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS, PlayListItemSQLHelper.COLUMN_PLAYLIST_ID
                + " = \"" + playlist_id.toString()+"\"", null);
    }
    /**
     * Removes the items of one playlist that point at the given video; if the video appears more
     * than once in that playlist, each copy goes. The values are bound as arguments instead of
     * quoted into the clause.
     */
    public void deletePlayListItemByVideo(UUID playlist_id,String video_id) {
        database.delete(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS,
                PlayListItemSQLHelper.COLUMN_PLAYLIST_ID
                + " = ? and "+PlayListItemSQLHelper.COLUMN_VID_ID
                + " = ?", new String[]{ playlist_id.toString(), video_id });
    }
    public void deleteAllPlayListItems() {
        database.delete(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS, null, null);
    }
    /**
     * No ORDER BY is given, so rows come back in whatever order SQLite returns them. An empty
     * table gives an empty list.
     */
    public List<PlayListItem> getAllPlayListItems() {
        List<PlayListItem> playlistItems = new ArrayList<PlayListItem>();
        Cursor cursor = database.query(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS,
                allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PlayListItem playListItem = cursorToPlayListItem(cursor);
            playlistItems.add(playListItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return playlistItems;
    }
    /**
     * The indexes follow allColumns. Both UUID columns go through UUID.fromString, which throws on
     * text that is not a UUID.
     */
    private PlayListItem cursorToPlayListItem(Cursor cursor) {
        PlayListItem playlistItem = new PlayListItem();
        playlistItem.setId(UUID.fromString(cursor.getString(0)));
        playlistItem.setPlaylistId(UUID.fromString(cursor.getString(1)));
        playlistItem.setVidId(cursor.getString(2));
        playlistItem.setDescription(cursor.getString(3));
        playlistItem.setThumURL(cursor.getString(4));
        playlistItem.setTitle(cursor.getString(5));
        playlistItem.setLoopCount(cursor.getInt(6));
        return playlistItem;
    }
    /**
     * Sets only the loop count of the row with this UUID; other columns keep their values, and an
     * unknown id changes nothing.
     */
    public void updatePlayListItemLoopCount(UUID playlist_item_id,int loopCount)
    {

        ContentValues args = new ContentValues();
        args.put(PlayListItemSQLHelper.COLUMN_LOOP_COUNT,loopCount);
        database.update(PlayListItemSQLHelper.TABLE_PLAYLIST_ITEMS, args, PlayListItemSQLHelper.COLUMN_ID + " = \"" + playlist_item_id.toString()+"\"", null);
    }

}
