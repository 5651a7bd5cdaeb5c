/*
 * Opens or creates playlists.db through SQLiteOpenHelper. onCreate runs the create statement the
 * first time the file is made, and onUpgrade drops and recreates the table when DATABASE_VERSION
 * rises.
 */
package com.dorviro.furkan.videorepeater.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates the playlists table in its own database file, playlists.db.
 */
public class PlayListSQLHelper extends SQLiteOpenHelper {

    public static final String TABLE_PLAYLISTS = "playlists";
    /**
     * _id and dsc are both text columns. The create statement makes dsc not null, so inserting a
     * playlist without a name fails.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DSC = "dsc";


    private static final String DATABASE_NAME = "playlists.db";
    /**
     * Raising this version drops playlists on upgrade, so every saved playlist is lost.
     */
    private static final int DATABASE_VERSION = 1;


    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_PLAYLISTS + "(" + COLUMN_ID + " text, " + COLUMN_DSC + " text not null"
            + ");";


    public PlayListSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(PlayListSQLHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The table is dropped before onCreate because the create statement has no IF NOT EXISTS
        // and would fail on the existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLISTS);
        onCreate(db);
    }
}
