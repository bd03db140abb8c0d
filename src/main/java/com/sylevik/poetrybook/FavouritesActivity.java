/*
 * Hosts FavouritesFragment as the whole content view.
 */
package com.sylevik.poetrybook;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the favourite poems (FavouritesFragment) on phones.
 */
public class FavouritesActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from saved state; adding again would stack a
		// duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FavouritesFragment()).commit();
		}
	}
}
