/*
 * Starts the app from the launch intent the package manager reports and checks the authors list
 * against DatabaseHelper.getAuthors(). The list must show one extra first row, My Favourites,
 * followed by one row per author cursor row. Each row's text joins cursor columns 1 and 2 with a
 * space, and its photo is the drawable named in column 3.
 */
package com.sylevik.poetrybook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherIntentShowsFavouritesThenAuthors() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sylevik.poetrybook");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.authors_fragment);
		shadowOf(list).populateItems();
		Cursor authors = new DatabaseHelper(activity).getAuthors();
		// The +1 counts the My Favourites row that comes before the authors.
		assertEquals(authors.getCount() + 1, list.getChildCount());
		assertEquals("My Favourites", rowText(list, 0).trim());
		// The cursor moves one row for each list row after the first.
		for (int i = 1; i < list.getChildCount(); i++, authors.moveToNext()) {
			assertEquals(authors.getString(1) + " " + authors.getString(2), rowText(list, i));
			// getIdentifier turns the stored drawable name into a resource id, giving 0 when no
			// such drawable exists.
			int photo = activity.getResources().getIdentifier(authors.getString(3), "drawable", activity.getPackageName());
			ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.authorImageView);
			assertEquals(photo, shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	private static String rowText(ListView list, int position) {
		// Every row, the favourites row included, puts its label in poemNameTextView.
		return ((TextView) list.getChildAt(position).findViewById(R.id.poemNameTextView)).getText().toString();
	}
}
