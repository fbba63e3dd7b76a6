/*
 * Stores and reads favorite jokes in the FAVORITES table through DBHandler. Each of the four data
 * methods opens a writable database, runs one insert, query or delete, and closes the helper
 * before returning, so callers need not call open or close themselves. Rows get their own
 * auto-assigned favorites_id, but lookups and deletes match on the joke id column instead of that
 * key.
 */
package com.raldanix.framework.SQLLiteDatabaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendalin.laughterload.domains.Favorites;
import com.zendalin.laughterload.domains.Jokes;

import java.util.ArrayList;

/**
 * FavoritesDataSource is responsible for providing CRUD operations
 * for the DB {Favorites table}.
 *
 */
public class FavoritesDataSource {
    public static final String TABLE_FAVORITES = "FAVORITES";

    public static String ID = "favorites_id";
    public static String JOKES_ID = "favorites_jokes_id";
    public static String JOKES_TEXT = "favorites_jokes_text";
    public static String JOKES_CATEGORY_ID = "favorites_jokes_category_id";

    /**
     * ID is INTEGER PRIMARY KEY, so SQLite assigns it whenever an insert leaves it out, as
     * addFavorites does.
     */
    public static final String CREATE_FAVORITES_TABLE = "CREATE TABLE " +
            TABLE_FAVORITES + "(" +
            ID + " INTEGER PRIMARY KEY," +
            JOKES_ID + " INTEGER ," +
            JOKES_TEXT + " TEXT ," +
            JOKES_CATEGORY_ID + " INTEGER " +
            ")";

    private DBHandler dbHandler;
    /**
     * Set by open and used until close, so it is only valid between those two calls.
     */
    private SQLiteDatabase database;

    public FavoritesDataSource(Context context) {
        dbHandler = new DBHandler(context);
    }


    public void open() throws SQLException {
        database = dbHandler.getWritableDatabase();
    }

    public void close() {
        dbHandler.close();
    }

    /**
     * Adds a new record to the favorites DB
     *
     * @param favoritesInfo the favorite to store
     * @return The record ID
     */
    public long addFavorites(Favorites favoritesInfo) {
        //open the database
        open();

        //create the row record:{column name,row info}
        ContentValues favoritesInfoValues = new ContentValues();
        // Nothing checks for an existing row with the same joke id, so adding one joke twice
        // stores two rows.
        favoritesInfoValues.put(JOKES_ID, favoritesInfo.getJokes().getJokesId());
        favoritesInfoValues.put(JOKES_TEXT, favoritesInfo.getJokes().getJokesText());
        favoritesInfoValues.put(JOKES_CATEGORY_ID, favoritesInfo.getJokes().getCategoryId());

        // insert returns the new row's id, or -1 when SQLite rejects the row; that value is passed
        // straight back to the caller.
        long insertId = database.insert(TABLE_FAVORITES, null, favoritesInfoValues);
        Log.d("RESULT :","" + insertId);
        close();

        return insertId;
    }

    public ArrayList<Favorites> loadFavorites() {
        open();
        ArrayList<Favorites> favoritesInfos = new ArrayList<Favorites>();
        Cursor cursor = database.query(
                TABLE_FAVORITES,
                new String[]{ID, JOKES_ID, JOKES_TEXT, JOKES_CATEGORY_ID},
                null, null, null, null, null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop runs
        // zero times and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // Both ids are read as ints and turned back into strings, so a stored 7 comes back as
            // "7"; the first column, the row key, is read directly as a string.
            Favorites favoritesInfo = new Favorites(
                    cursor.getString(0),
                    new Jokes(
                            cursor.getInt(1)+"",
                            cursor.getString(2),
                            cursor.getInt(3)+""
                    )
            );
            favoritesInfos.add(favoritesInfo);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return favoritesInfos;
    }

    public ArrayList<Favorites> loadFavorites(String jokesId) {
        open();
        ArrayList<Favorites> favoritesInfos = new ArrayList<Favorites>();
        // The joke id is passed as a bound argument rather than built into the SQL, and every row
        // stored for that joke comes back, including duplicates.
        Cursor cursor = database.query(
                TABLE_FAVORITES,
                new String[]{ID, JOKES_ID, JOKES_TEXT, JOKES_CATEGORY_ID},
                JOKES_ID + "=?", new String[]{jokesId}
                , null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Favorites favoritesInfo = new Favorites(
                    cursor.getString(0),
                    new Jokes(
                            cursor.getInt(1) + "",
                            cursor.getString(2),
                            cursor.getInt(3) + ""
                    )
            );
            favoritesInfos.add(favoritesInfo);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        return favoritesInfos;
    }



    /**
     * Removes every row whose joke id equals the argument, not the favorites_id key, and returns
     * true when at least one row was deleted.
     */
    public boolean deleteFavorites(String id) {
        open();
        String strFilter = JOKES_ID +" =?";
        // a null id matches no row
        boolean result = id != null && database.delete(TABLE_FAVORITES, strFilter, new String[]{id}) > 0;
        close();

        return result;
    }
}
