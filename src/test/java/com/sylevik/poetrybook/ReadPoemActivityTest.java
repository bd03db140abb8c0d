/*
 * Robolectric tests for the reading screen, which open() starts each time with poemId ELDORADO and
 * an authorName extra, the way the lists send them. They check the title, subtitle and text
 * against the poems database row. They also check that the action-bar star toggles the favourite,
 * and that the size and font panels change the content view. A chosen font, size or favourite
 * lives in preferences or the user database, so a second open() inside the same test must show it
 * again.
 */
package com.sylevik.poetrybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

/** The reading screen, started with the extras that the poems and favourites lists give. */
@RunWith(RobolectricTestRunner.class)
public class ReadPoemActivityTest {
	/**
	 * The _id of the poem whose title the first test expects to be Eldorado.
	 */
	private static final int ELDORADO = 5;

	@Test
	public void showsThePoemNamedByTheIntent() {
		ReadPoemActivity activity = open();
		// The content is compared with the database row itself, not with a copied string.
		Cursor poem = new DatabaseHelper(activity).getPoem(ELDORADO);
		assertEquals("Eldorado", activity.getTitle());
		// The subtitle is the same string as the authorName extra.
		assertEquals("Edgar Allan POE", activity.getSupportActionBar().getSubtitle());
		assertEquals("Eldorado", text(activity, R.id.poemTitleTextView).getText().toString());
		assertEquals("Edgar Allan POE", text(activity, R.id.poemAuthorTextView).getText().toString());
		assertEquals(poem.getString(poem.getColumnIndexOrThrow("content")), text(activity, R.id.poemContentTextView).getText().toString());
		// font() reports the family name Robolectric recorded, which here is the asset file name.
		assertEquals("Oswald-Regular.ttf", font(text(activity, R.id.poemTitleTextView).getTypeface()));
		assertEquals("DroidSerif-Regular.ttf", font(text(activity, R.id.poemContentTextView).getTypeface()));
	}

	@Test
	public void actionBarStarTogglesTheFavouriteAndIsRestoredOnReopening() {
		ReadPoemActivity activity = open();
		UserDatabaseHelper user = new UserDatabaseHelper(activity);
		// The passive icon shows first because this poem isn't a favourite yet.
		assertEquals(R.drawable.star_white_passive, starIcon(activity));

		// performIdentifierAction runs the menu item as a user tap would.
		menu(activity).performIdentifierAction(R.id.action_fav_poem, 0);
		assertTrue(user.isFavourited(ELDORADO));
		assertEquals(R.drawable.star_white_active, starIcon(activity));
		// A newly opened activity reads the stored favourite and starts with the active icon.
		assertEquals(R.drawable.star_white_active, starIcon(open()));

		menu(activity).performIdentifierAction(R.id.action_fav_poem, 0);
		assertFalse(user.isFavourited(ELDORADO));
		assertEquals(R.drawable.star_white_passive, starIcon(activity));
	}

	@Test
	public void sizeItemTogglesThePanelAndTheChosenSizeIsKept() {
		ReadPoemActivity activity = open();
		View panel = activity.findViewById(R.id.fontSizeView);
		// INVISIBLE rather than GONE, so the hidden panel still keeps its space in the layout.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		menu(activity).performIdentifierAction(R.id.action_font_size, 0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		menu(activity).performIdentifierAction(R.id.action_font_size, 0);
		assertEquals(View.INVISIBLE, panel.getVisibility());

		// Size 2 is the starting choice, so it shows its non-inactive icon.
		assertEquals(R.drawable.ic_font_size_black_2, image(activity, R.id.font_size_2));
		activity.findViewById(R.id.font_size_5).performClick();
		// Size 5 sets 22dp, and dp() converts it to pixels so it can be compared with
		// getTextSize(), within 0.01.
		assertEquals(dp(22), text(activity, R.id.poemContentTextView).getTextSize(), 0.01);
		assertEquals(R.drawable.ic_font_size_black_5, image(activity, R.id.font_size_5));
		// Choosing a size switches the previous choice to its _inactive icon.
		assertEquals(R.drawable.ic_font_size_black_2_inactive, image(activity, R.id.font_size_2));

		// A fresh activity restores the stored size and its highlight.
		ReadPoemActivity reopened = open();
		assertEquals(dp(22), text(reopened, R.id.poemContentTextView).getTextSize(), 0.01);
		assertEquals(R.drawable.ic_font_size_black_5, image(reopened, R.id.font_size_5));
	}

	@Test
	public void fontButtonsSetHighlightAndKeepTheFont() {
		ReadPoemActivity activity = open();
		activity.findViewById(R.id.sans_font).performClick();
		// The choice is stored under the key font, as the asset file name, in the activity's
		// private preferences.
		assertEquals("Roboto-Regular.ttf", activity.getPreferences(Context.MODE_PRIVATE).getString("font", null));
		assertEquals("Roboto-Regular.ttf", font(text(activity, R.id.poemContentTextView).getTypeface()));
		assertEquals(R.drawable.roboto_active, image(activity, R.id.sans_font));
		// Only one font button is highlighted at a time.
		assertEquals(R.drawable.droid_serif_inactive, image(activity, R.id.serif_font));

		ReadPoemActivity reopened = open();
		assertEquals("Roboto-Regular.ttf", font(text(reopened, R.id.poemContentTextView).getTypeface()));
		assertEquals(R.drawable.roboto_active, image(reopened, R.id.sans_font));

		reopened.findViewById(R.id.serif_font).performClick();
		assertEquals("DroidSerif-Regular.ttf", reopened.getPreferences(Context.MODE_PRIVATE).getString("font", null));
		assertEquals(R.drawable.droid_serif_active, image(reopened, R.id.serif_font));
		assertEquals(R.drawable.roboto_inactive, image(reopened, R.id.sans_font));
	}

	private static ReadPoemActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadPoemActivity.class)
				.putExtra("poemId", ELDORADO).putExtra("authorName", "Edgar Allan POE");
		ReadPoemActivity activity = Robolectric.buildActivity(ReadPoemActivity.class, intent).setup().get();
		// Idling runs posted start-up work before the test reads views and menu icons.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The action bar's menu, as the user taps it. */
	private static Menu menu(ReadPoemActivity activity) {
		// AppCompat's action bar here is a Toolbar with the id action_bar, and its menu holds the
		// inflated items.
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	private static int starIcon(ReadPoemActivity activity) {
		// Gives the id of the drawable resource the icon was created from, so the active and
		// passive stars can be told apart.
		return shadowOf(menu(activity).findItem(R.id.action_fav_poem).getIcon()).getCreatedFromResId();
	}

	private static int image(ReadPoemActivity activity, int buttonId) {
		return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	private static TextView text(ReadPoemActivity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	private static String font(Typeface typeface) {
		// Robolectric's shadow keeps the description the typeface was built from.
		return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}

	private static float dp(int size) {
		// applyDimension gives dp times density, so 22 at density 1.0 yields 22 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}
}
