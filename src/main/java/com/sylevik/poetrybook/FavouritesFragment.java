package com.sylevik.poetrybook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Builds the favourites list from two databases: poem ids from the user database, titles and
 * authors from the poem database.
 */
public class FavouritesFragment extends ListFragment{
	DatabaseHelper databaseHelper;
	UserDatabaseHelper userDatabaseHelper;
	FavouritesAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_favourites, container,
				false);
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Rebuilt in onResume, so favourites changed on other screens show up on return.
		super.onResume();
		// Release the list cursor and database of the previous resume before they are replaced
		if (adapter != null) {
			adapter.getC().close();
			databaseHelper.close();
		}
		
		// Create database helper for two databases
		databaseHelper = new DatabaseHelper(getActivity());
		userDatabaseHelper = new UserDatabaseHelper(getActivity());
		
		// Get favourited poems from user database
		Cursor c = userDatabaseHelper.getFavouritedPoems();
		ArrayList<Integer> idList = new ArrayList<Integer>();
		
		// Loop on user database 
		while(!c.isAfterLast()) {
			idList.add(c.getInt(c.getColumnIndexOrThrow("poemId")));
			c.moveToNext();
		}
		c.close();
		userDatabaseHelper.close();
		
		// Get favourited poems from poem database
		c = databaseHelper.getSelectedPoems(listToString(idList));	
	
		adapter = new FavouritesAdapter(getActivity(), c);

		// Set empty view to be shown when there is no data 
		getListView().setEmptyView(getView().findViewById(R.id.empty_view));
		
		// Set the ListAdapter
		setListAdapter(adapter);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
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
		Cursor c = ((FavouritesAdapter) (getListAdapter())).getC();
		// List positions match the cursor row order one-to-one.
		c.moveToPosition(position);
		int rowId = c.getInt(c.getColumnIndexOrThrow("_id"));

		String authorName = c.getString(c.getColumnIndexOrThrow("name"));
		authorName += " " + c.getString(c.getColumnIndexOrThrow("surname"));

		// Create a new intent and launch ReadPoemActivity
		Intent intent = new Intent(getActivity(), ReadPoemActivity.class);
		intent.putExtra("poemId", rowId);
		intent.putExtra("authorName", authorName);
		startActivity(intent);
	}
	
	/**
	 * Joins ids for an SQL IN list. For example, [3, 7] builds "3, 7, ", and removing the last
	 * comma leaves "3, 7 ". An empty list gives "".
	 */
	public String listToString(ArrayList<Integer> list) {
		StringBuilder sbBuilder = new StringBuilder(); 
		for(int i: list) {
			sbBuilder.append(i + ", ");
		}

		if(list.size() > 0) {
			int lastIndex = sbBuilder.lastIndexOf(",");
			sbBuilder.deleteCharAt(lastIndex);			
		}

		
		return sbBuilder.toString();      
	}
}
