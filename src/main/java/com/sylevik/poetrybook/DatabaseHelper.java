/*
 * Opens the poetry database bundled with the app through SQLiteAssetHelper, under the name
 * poetryBookV1.db at version 1. Each query method returns a new cursor already moved to its first
 * row. The caller owns that cursor and must close it, then close this helper.
 */
package com.sylevik.poetrybook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.Locale;

public class DatabaseHelper extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "poetryBookV1.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		
		// A null cursor factory gives the default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public Cursor getAuthors() {
		SQLiteDatabase db = getWritableDatabase();
		// Use a fixed locale for LOCALIZED collation
		db.setLocale(new Locale("en", "US"));
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = { "_id", "name", "surname", "photoName"};
		String sqlTables = "authors";
		qb.setTables(sqlTables);
		Cursor c = db
				.query("authors", sqlSelect, null, null, null, null,
						"name,surname COLLATE LOCALIZED ASC");
		// Callers may read the first row at once; on an empty result moveToFirst returns false.
		c.moveToFirst();
		return c;
	}

	public Cursor getPoems(int authorId) {
		SQLiteDatabase db = getWritableDatabase();
		// Use a fixed locale for LOCALIZED collation
		db.setLocale(new Locale("en", "US"));
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = { "_id", "title"};
		String sqlTables = "poems";
		qb.setTables(sqlTables);
		// authorId is an int, so the where text holds only digits, for example "authorId=4".
		Cursor c = qb.query(db, sqlSelect, "authorId=" + authorId, null, null, null,
				"title COLLATE LOCALIZED ASC");
		c.moveToFirst();
		return c;
	}
	
	public Cursor getPoem(int poemId) {
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = { "_id","authorId", "title", "content"};
		String sqlTables = "poems";
		qb.setTables(sqlTables);
		Cursor c = qb.query(db, sqlSelect, "_id=" + poemId, null, null, null, null,
				null);
		c.moveToFirst();
		return c;
	}

	public Cursor getSelectedPoems(String list) {
		SQLiteDatabase db = getReadableDatabase();
		// list is inserted as SQL text: comma-separated poem ids such as "3, 7", as built by
		// FavouritesFragment.listToString. The join on authors._id keeps only poems whose author
		// row exists. It returns the poem id and title with the author's name and surname.
		Cursor c = db.rawQuery("Select poems._id, title, name, surname from poems,authors"
				+ " where poems._id IN" + " (" + list + ") AND authors._id = poems.authorId", null);
		c.moveToFirst();
		
		return c;

	}

}
