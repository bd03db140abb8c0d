package com.sylevik.poetrybook;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Lists authors, with a "My Favourites" row added on top. A click opens the author's poems or the
 * favourites list, either in the detail pane or in a new activity.
 */
public class AuthorsFragment extends ListFragment {
	private AuthorAdapter adapter;
	private DatabaseHelper databaseHelper;
	/**
	 * FAV_ID_STRING and FAV_ID must stay equal. The string goes into the MatrixCursor row, and the
	 * row is later read back as an int and compared with FAV_ID.
	 */
	public static final String FAV_ID_STRING = "-2";
	public static final int FAV_ID = -2;
	public AuthorsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_authors, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		databaseHelper = new DatabaseHelper(getActivity());		
		Cursor c = databaseHelper.getAuthors();
		
		// These columns must match the names of getAuthors(), so the MergeCursor exposes one
		// column set to AuthorAdapter.
		MatrixCursor extras = new MatrixCursor(new String[] { "_id", "name", "surname", "photoName"});
		// AuthorAdapter resolves "star_list" as a drawable name. The surname is a single space, so
		// only the label shows.
		extras.addRow(new String[] { FAV_ID_STRING, "My Favourites", " ", "star_list" });

		// The extras cursor goes first, so the favourites row is always position 0 and authors
		// start at position 1.
		Cursor[] cursors = {extras, c};
		Cursor extendedCursor = new MergeCursor(cursors);

		adapter = new AuthorAdapter(getActivity(), extendedCursor);
		
		setListAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list goes with the view, so its cursor and database are released here
		adapter.getC().close();
		databaseHelper.close();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = ((AuthorAdapter) (getListAdapter())).getC();
		// List positions map one-to-one onto the merged cursor, because the adapter has no other
		// rows.
		c.moveToPosition(position);

		int rowId = c.getInt(c.getColumnIndexOrThrow(AuthorAdapter.KEY_ROWID));
		
		String name = c.getString(c.getColumnIndexOrThrow(AuthorAdapter.KEY_NAME));
		String surname = c.getString(c.getColumnIndexOrThrow(AuthorAdapter.KEY_SURNAME));
 
		// For two-pane mode
		if (((MainActivity)getActivity()).ismTwoPane()) {	
			// In two-pane mode the detail container is replaced instead of starting an activity.
			if(rowId == FAV_ID) {
				
				// Create a new fragment
				FavouritesFragment fragment = new FavouritesFragment();
				
				// Replace whatever is in the detail container with this fragment
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.poem_detail_container, fragment)
						.commit();
			}
			else {		
				Bundle arguments = new Bundle();
				arguments.putInt("authorId", rowId);
				// The surname is upper-cased for the title, e.g. "Ann" and "Lee" give "Ann LEE".
				arguments.putString("authorName", name + " " + surname.toUpperCase());
				
				// Create new fragment and set the argument
				PoemsFragment fragment = new PoemsFragment();
				fragment.setArguments(arguments);
				// Replace whatever is in the detail container with this fragment
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.poem_detail_container, fragment)
						.commit();
			}

		} else {
			// In single-pane mode each choice opens its own activity.
			if(rowId == FAV_ID) {
				// Make the sure the list view does not conserve the state of
				// selected items
				l.setItemChecked(position, false);
				
				// Create new intent and launch Favourites Activity
				Intent intent = new Intent(getActivity(), FavouritesActivity.class);
				startActivity(intent);
			}
			else {
				// Make the sure the list view does not conserve the state of
				// selected items
				l.setItemChecked(position, false);
				
				// Create new intent and launch SelectedAuthorsPoems Activity
				// Send the row id as an extra to the new intent
				Intent intent = new Intent(getActivity(), SelectedAuthorsPoemsActivity.class);
				intent.putExtra("authorId", rowId);
				intent.putExtra("authorName", name + " " + surname.toUpperCase());
				startActivity(intent);
			}
		}
	}

}
