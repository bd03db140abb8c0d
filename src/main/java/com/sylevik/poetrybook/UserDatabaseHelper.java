/*
 * Wraps user.db, which SQLiteAssetHelper supplies from the app's assets, and reads and writes its
 * favourites table, whose rows hold a poemId. Favouriting inserts a row, unfavouriting deletes
 * every matching row, and isFavourited checks whether any match exists.
 */
package com.sylevik.poetrybook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class UserDatabaseHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "user.db";

    public UserDatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Returns every poemId in favourites with the cursor already on its first row. The database
     * stays open so the cursor remains usable, and the caller closes it. An empty table leaves no
     * row to read.
     */
    public Cursor getFavouritedPoems(){

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {
                "poemId"
        };
        String sqlTables = "favourites";
        qb.setTables(sqlTables);
        Cursor c = qb.query(db, sqlSelect, null, null,
                null, null, null);
        c.moveToFirst();
        return c;

    }

    /**
     * Adds a row without checking for an existing one, so favouriting twice stores the id twice.
     * It returns true whatever insert reports.
     */
    public boolean favouritePoem(int poemId){

        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("poemId", poemId);

        database.insert("favourites", null, values);
        database.close();
        return true;

    }

    /**
     * Removes every row with this id, so one call also clears duplicates.
     */
    public boolean unfavouritePoem(int poemId){

        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();

        String whereClause = "poemId" + "=" + poemId;

        database.delete("favourites", whereClause, null);
        database.close();
        return true;

    }

    /**
     * Returns true when at least one row matches, so duplicate rows still count as a single
     * favourite.
     */
    public boolean isFavourited(int poemId){
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {
                "_id","poemId"
        };
        String sqlTables = "favourites";
        qb.setTables(sqlTables);
        Cursor c = qb.query(db, sqlSelect, "poemId" + "=" + poemId, null,
                null, null, null);
        boolean result;
        if (c != null && c.getCount() > 0){
            db.close();
            result = true;
        } else {
            db.close();
            result = false;
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

}
