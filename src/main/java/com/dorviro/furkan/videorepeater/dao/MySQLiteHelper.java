/*
 * Creates the recents database, which holds one table of recently watched videos, and rebuilds
 * that table on a version change.
 */
package com.dorviro.furkan.videorepeater.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_RECENTS = "recents";
    /**
     * Holds the row's UUID string, which RecentsDataSource uses to find and delete a row.
     */
    public static final String COLUMN_MID = "_id";
    /**
     * Holds the video id, not the row key.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_THUMBNAIL_URL = "thumbnail";


    private static final String DATABASE_NAME = "recents.db";
    /**
     * Raising this makes onUpgrade run on existing installs, and onUpgrade wipes the table.
     */
    private static final int DATABASE_VERSION = 1;


    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_RECENTS + "("+COLUMN_MID+" text, "+ COLUMN_ID + " text not null, "
            + COLUMN_TITLE + " text not null,"
            + COLUMN_THUMBNAIL_URL + " text not null,"
            + COLUMN_DESCRIPTION + " text not null"
            + ");";


    public MySQLiteHelper(Context context) {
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
        // Drops and recreates the table, so every stored recent is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENTS);
        onCreate(db);
    }
}
