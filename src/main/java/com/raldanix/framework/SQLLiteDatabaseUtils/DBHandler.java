/*
 * Creates the local SQLite database that holds the favorites table, taking the table's CREATE
 * statement from FavoritesDataSource. On a version change it drops that table and builds it again,
 * so nothing stored survives an upgrade.
 */
package com.raldanix.framework.SQLLiteDatabaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * DBHandler is responsible for creating/modifying database tables
 */
public class DBHandler extends SQLiteOpenHelper {
    private static final String DB_NAME = "JokesDB";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened, which discards all stored favorites.
     */
    private static final int DB_VERSION = 1;

    private static final String DROP_FAVORITES_TABLE = "DROP TABLE IF EXISTS " + FavoritesDataSource.TABLE_FAVORITES;

    public DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FavoritesDataSource.CREATE_FAVORITES_TABLE);
        Log.d("CREATING TABLE :","SUCCESS");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("CREATING TABLE :","SUCCESS");
        db.execSQL(DROP_FAVORITES_TABLE);
        // Recreating right after the drop leaves an empty table with the current column layout.
        onCreate(db);
    }
}
