package com.sylevik.poetrybook;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Start screen: the authors list, and on large screens (layout-sw600dp) a detail pane beside it.
 */
public class MainActivity extends ActionBarActivity {
	private boolean mTwoPane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only the large-screen layout holds the detail pane.
		mTwoPane = findViewById(R.id.poem_detail_container) != null;
	}

	public boolean ismTwoPane() {
		return mTwoPane;
	}
}
