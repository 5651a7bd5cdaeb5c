/*
 * Creates the playlist_items database, which holds one table of playlist entries, and rebuilds
 * that table on a version change.
 */
package com.dorviro.furkan.videorepeater.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PlayListItemSQLHelper extends SQLiteOpenHelper {

    public static final String TABLE_PLAYLIST_ITEMS = "playlist_items";
    /**
     * Text with no key constraint; PlayListItemDataSource puts the item's UUID string here.
     */
    public static final String COLUMN_ID = "_id";
    /**
     * The owning playlist's UUID as text; no foreign key is declared.
     */
    public static final String COLUMN_PLAYLIST_ID = "playlist_id";
    public static final String COLUMN_VID_ID = "video_id";
    public static final String COLUMN_TITLE = "title";
    /**
     * Declared not null, so each insert must supply it; createPlayListItem puts 0.
     */
    public static final String COLUMN_LOOP_COUNT = "loop_count";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_THUMBNAIL = "thumbnail";


    private static final String DATABASE_NAME = "playlist_items.db";
    /**
     * Raising this makes onUpgrade run, which drops the table and all its rows.
     */
    private static final int DATABASE_VERSION = 1;


    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_PLAYLIST_ITEMS + "("+COLUMN_ID+" text, "+ COLUMN_PLAYLIST_ID + " text not null,"
            + COLUMN_VID_ID + " text not null,"
            + COLUMN_DESCRIPTION + " text not null,"
            + COLUMN_THUMBNAIL + " text not null,"
            + COLUMN_TITLE + " text not null,"
            + COLUMN_LOOP_COUNT + " integer not null"
            + ");";


    public PlayListItemSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet.
        database.execSQL(DATABASE_CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Dropping and recreating loses every stored item.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_ITEMS);
        onCreate(db);
    }
}
