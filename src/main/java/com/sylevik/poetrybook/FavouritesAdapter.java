/*
 * Binds favourite-poem rows to favourites_list_row views. The rows come from a cursor that joins
 * poems and authors, with the columns _id, title, name and surname. Each row shows the poem title,
 * the author's full name and a star. Each bind asks the user database whether the poem is
 * favourited and sets the star to match. It also gives the star a new StarListener for that poem
 * id.
 */
package com.sylevik.poetrybook;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class FavouritesAdapter extends CursorAdapter {
	LayoutInflater mLayoutInflater;
	UserDatabaseHelper userDatabaseHelper;
	private Cursor c;

	public FavouritesAdapter(Context context, Cursor c) {
		super(context, c);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// A helper of its own on the user database, used for the favourite check in every bind.
		this.userDatabaseHelper = new UserDatabaseHelper(context);
		this.setC(c);
	}

	@Override
	public void bindView(View v, final Context context, Cursor c) {
		String poemName = c.getString(c.getColumnIndexOrThrow("title"));
		final int poemId = c.getInt(c.getColumnIndexOrThrow("_id"));		
		String authorName = c.getString(c.getColumnIndexOrThrow("name"));
		// For example, "Edgar" and "Poe" become "Edgar Poe".
		authorName += " " + c.getString(c.getColumnIndexOrThrow("surname"));
		
		// Set poem title
		TextView poem_title = (TextView)v.findViewById(R.id.poemNameTextView);
		poem_title.setText(poemName);
		
		// Set author name
		TextView authorNameTextView = (TextView)v.findViewById(R.id.authorNameTextView);
		authorNameTextView.setText(authorName);
		
		// Set star image
		ImageButton poem_star = (ImageButton) v.findViewById(R.id.poemStar);
		// Queried on every bind, so a redrawn row shows the favourite state stored at that moment.
		if (userDatabaseHelper.isFavourited(poemId)) {
			poem_star.setImageResource(R.drawable.star_active);
		} else {
			poem_star.setImageResource(R.drawable.star_passive);
		}
		// A recycled view gets a new listener here, so the star always acts on the poem the row
		// now shows.
		poem_star.setOnClickListener(new StarListener(poemId, context));
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mLayoutInflater.inflate(R.layout.favourites_list_row, parent,
				false);
		
		return v;
	}

	public Cursor getC() {
		return c;
	}

	public void setC(Cursor c) {
		this.c = c;
	}

}
