/*
 * Lists the poems of one author. The author's id and display name arrive in the fragment arguments
 * under "authorId" and "authorName". onActivityCreated opens the database, sets the activity title
 * to the name and attaches a PoemAdapter. onResume rebinds the rows, and onDestroyView closes the
 * cursor and the database. Clicking a poem opens ReadPoemActivity with the poem id and the author
 * name.
 */
package com.sylevik.poetrybook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PoemsFragment extends ListFragment {
	private PoemAdapter adapter;
	private DatabaseHelper databaseHelper;
	private int authorId;
	private String authorName;

	public static PoemsFragment newInstance() {
		PoemsFragment fragment = new PoemsFragment();
		return fragment;
	}

	public PoemsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_selected_authors_poems, container, false);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onActivityCreated, so the adapter exists here. Rebinding runs the
		// favourite lookup again for every visible star.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Create a new DatabaseHelper
		databaseHelper = new DatabaseHelper(getActivity());

		getActivity().getIntent();
		// Read the selected author from the fragment arguments
		authorId = this.getArguments().getInt("authorId");
		authorName = this.getArguments().getString("authorName");
		getActivity().setTitle(authorName);
		adapter = new PoemAdapter(getActivity(),
				databaseHelper.getPoems(authorId));

		// Set the ListAdapter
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
		Cursor c = ((PoemAdapter) (getListAdapter())).getC();
		// List positions match cursor rows one to one, so the position selects the clicked poem's
		// row.
		c.moveToPosition(position);
		int rowId = c.getInt(c.getColumnIndexOrThrow("_id"));

		// Create a new intent and launch ReadPoemActivity
		Intent intent = new Intent(getActivity(), ReadPoemActivity.class);
		intent.putExtra("poemId", rowId);
		// The name is passed on exactly as it came in the arguments.
		intent.putExtra("authorName", authorName);
		startActivity(intent);
	}
}
