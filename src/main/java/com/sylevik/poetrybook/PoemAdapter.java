/*
 * Binds poem rows, with the columns _id and title, to selected_authors_poems_row views that show
 * the title and a favourite star. Favourite state comes from the user database on each bind, and
 * StarListener handles clicks on the star. getC hands the constructor's cursor to the fragment for
 * click lookup and closing.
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

public class PoemAdapter extends CursorAdapter {
	LayoutInflater mLayoutInflater;
	private Cursor c;
	private DatabaseHelper dbHelper;
	private UserDatabaseHelper userdbHelper;

	public PoemAdapter(Context context, Cursor c) {
		super(context, c);
		userdbHelper = new UserDatabaseHelper(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.setC(c);
	}

	@Override
	public void bindView(View v, Context context, Cursor c) {
		String poemName = c.getString(c.getColumnIndexOrThrow("title"));
		int poemId = c.getInt(c.getColumnIndexOrThrow("_id"));
		// Looked up on every bind, so notifyDataSetChanged redraws the stars with their current
		// state.
		boolean isPoemFavourited = userdbHelper.isFavourited(poemId);

		// Set poem title
		TextView poem_name = (TextView) v.findViewById(R.id.poemNameTextView);
		if (poem_name != null) {
			poem_name.setText(poemName);
		}
		
		// Set star image
		ImageButton poem_star = (ImageButton) v.findViewById(R.id.poemStar);
		if (isPoemFavourited) {
			poem_star.setImageResource(R.drawable.star_active);
		} else {
			poem_star.setImageResource(R.drawable.star_passive);
		}
		// Replaces any listener left on a recycled view, so the click targets this row's poem.
		poem_star.setOnClickListener(new StarListener(poemId, context));
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mLayoutInflater.inflate(R.layout.selected_authors_poems_row,
				parent, false);
		return v;
	}

	public Cursor getC() {
		return c;
	}

	/**
	 * Private, so the cursor returned by getC can only be set at construction.
	 */
	private void setC(Cursor c) {
		this.c = c;
	}

}
