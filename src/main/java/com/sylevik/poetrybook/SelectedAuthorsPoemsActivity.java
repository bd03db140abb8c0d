package com.sylevik.poetrybook;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows one author's poems (PoemsFragment) on phones.
 */
public class SelectedAuthorsPoemsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// PoemsFragment reads "authorId" and "authorName" from its arguments, so the intent's
			// extras are handed on as they are.
			PoemsFragment fragment = new PoemsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
