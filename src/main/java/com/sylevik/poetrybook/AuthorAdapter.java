/*
 * Binds rows of an authors cursor to list rows inflated from authors_listview_row. Each row shows
 * the author's full name and a drawable looked up by its photo name. getView moves the shared
 * cursor to the row's position, newView inflates a view only when no recycled view is given, and
 * bindView fills it. The constructor also keeps its own reference to the cursor, so the owning
 * list can read the clicked row and later close it through getC.
 */
package com.sylevik.poetrybook;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AuthorAdapter extends CursorAdapter {
	/**
	 * Column names that both this adapter and its callers use to read the same cursor.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_SURNAME = "surname";
	public static final String KEY_PHOTONAME = "photoName";
	LayoutInflater mLayoutInflater;
    Typeface font;
	private DatabaseHelper dbHelper;
	private Cursor c;

	public AuthorAdapter(Context context, Cursor c) {
		super(context, c);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.setC(c);
	}

	
	@Override
	public void bindView(View v, Context context, Cursor c) {
		// getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so any
		// cursor given here must carry name, surname and photoName.
		String authorName = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
		String authorSurname = c.getString(c.getColumnIndexOrThrow(KEY_SURNAME));
		String authorPhotoName = c.getString(c.getColumnIndexOrThrow(KEY_PHOTONAME));		
		
		// Show the author's full name in the row
		TextView author_name = (TextView) v.findViewById(R.id.poemNameTextView);
		if (author_name != null) {
			author_name.setText(authorName);
			// For example, name "Edgar" and surname "Poe" display as "Edgar Poe".
			author_name.append(" " + authorSurname);
		}
		

		ImageView author_image = (ImageView) v.findViewById(R.id.authorImageView);
		if (authorPhotoName != null) {
		    // Resolves a drawable by its name at runtime, for example "star_list" becomes
		    // R.drawable.star_list. getIdentifier returns 0 when no drawable has that name.
		    int photoResourceId = context.getResources().getIdentifier(authorPhotoName, "drawable", context.getPackageName());
		    
			author_image.setImageResource(photoResourceId);
		} else {
			// A null photo name falls back to one fixed drawable.
			author_image.setImageResource(R.drawable.edgar_allan_poe);
		}
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        // Follows CursorAdapter's own checks: the cursor must be valid and must reach the
        // requested position before binding.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        if (convertView == null) {
            v = newView(mContext, mCursor, parent);
        } else {
            v = convertView;
        }
        bindView(v, mContext, mCursor);

        return v;
    }
	
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = mLayoutInflater.inflate(R.layout.authors_listview_row, parent, false);      
        return v;
    }

	/**
	 * Returns the cursor passed to the constructor or the last one given to setC.
	 */
	public Cursor getC() {
		return c;
	}

	public void setC(Cursor c) {
		this.c = c;
	}

}
