/*
 * Stores playlists in the "playlists" table, each one a UUID and a description, and maps rows to
 * PlayList objects. The helper opens the database. Call open before any other method, because the
 * database field stays null until then. Creation reads the new row back by its UUID.
 */
package com.dorviro.furkan.videorepeater.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorviro.furkan.videorepeater.model.PlayList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayListDataSource {

    // Database fields
    private SQLiteDatabase database;
    private PlayListSQLHelper dbHelper;
    /**
     * The order fixes the indexes cursorToPlayList reads: 0 id, 1 description.
     */
    private String[] allColumns = { "_id",
            "dsc" };


    public PlayListDataSource(Context context) {
        dbHelper = new PlayListSQLHelper(context);
    }
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }
    public PlayList createPlayList(UUID id,String dsc) {
        ContentValues values = new ContentValues();
        values.put("_id", id.toString());
        values.put("dsc", dsc);
        database.insert("playlists", null,values);
        // Reads back the row that was just inserted, so the returned object shows what was stored.
        // If the insert failed, the cursor is empty and cursorToPlayList fails on it.
        Cursor cursor = database.query("playlists",allColumns, "_id" + " = \"" + id.toString()+"\"", null,null, null, null);
        cursor.moveToFirst();
        PlayList newPlayList= cursorToPlayList(cursor);
        cursor.close();
        return newPlayList;
    }
    /**
     * Deletes by UUID; if no row matches, nothing changes.
     */
    public void deletePlayList(PlayList playList) {
        UUID id = playList.getId();
        database.delete("playlists", "_id"
                + " = \"" + id.toString()+"\"", null);
    }
    public void deleteAllPlayLists() {
        database.delete("playlists", null, null);
    }
    /**
     * An empty table gives an empty list: moveToFirst fails and isAfterLast is already true.
     */
    public List<PlayList> getAllPlayLists() {
        List<PlayList> playlists = new ArrayList<PlayList>();
        Cursor cursor = database.query("playlists",
                allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PlayList playList = cursorToPlayList(cursor);
            playlists.add(playList);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return playlists;
    }
    private PlayList cursorToPlayList(Cursor cursor) {
        PlayList playlist = new PlayList();
        // UUID.fromString throws if the stored id is not a UUID string.
        playlist.setId(UUID.fromString(cursor.getString(0)));
        playlist.setDsc(cursor.getString(1));
        return playlist;
    }

}
