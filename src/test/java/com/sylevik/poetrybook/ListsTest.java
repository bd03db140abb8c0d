/*
 * Robolectric tests that drive the authors, poems and favourites lists the way a user would. On
 * the default phone layout, click() taps a row and returns the intent it started, and the next
 * activity is built from that intent, so the extras are checked end to end. Favourites are written
 * through UserDatabaseHelper, the same store the list fragments read. On the sw600dp layout no
 * activity starts and the detail pane's fragment is checked instead. list() and texts() read only
 * laid-out rows, so each populates the ListView first.
 */
package com.sylevik.poetrybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The authors, poems and favourites lists, as MainActivity and its fragments join them. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	// In poetryBookV1.db the authors list shows Edgar Allan Poe (_id 3) at position 1, below
	// "My Favourites".
	private static final int POE_POSITION = 1;

	@Test
	public void authorClickOpensHisPoemsSortedByTitle() {
		// setup() runs the activity through create, start and resume, so the fragments have built
		// their lists before any click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The default qualifiers give the one-pane layout, so a row click must start an activity.
		assertFalse(main.ismTwoPane());
		Intent intent = click(main, (ListView) main.findViewById(R.id.authors_fragment), POE_POSITION);
		assertEquals(SelectedAuthorsPoemsActivity.class.getName(), intent.getComponent().getClassName());
		// These extras are what PoemsFragment reads from its arguments.
		assertEquals(3, intent.getIntExtra("authorId", -1));
		assertEquals("Edgar Allan POE", intent.getStringExtra("authorName"));

		// Building from the captured intent hands its extras on as fragment arguments, just as a
		// real launch would.
		SelectedAuthorsPoemsActivity poems = Robolectric.buildActivity(SelectedAuthorsPoemsActivity.class, intent).setup().get();
		assertEquals("Edgar Allan POE", poems.getTitle());
		ListView list = list(poems, android.R.id.content);
		// Only this author's two poems appear, in title order.
		assertEquals(Arrays.asList("A Dream Within a Dream", "Eldorado"), texts(list, R.id.poemNameTextView));

		Intent read = click(poems, list, 1);
		assertEquals(ReadPoemActivity.class.getName(), read.getComponent().getClassName());
		// The poemId extra must equal the row's id; the int extra widens to long for the
		// comparison.
		assertEquals(list.getItemIdAtPosition(1), read.getIntExtra("poemId", -1));
		assertEquals("Edgar Allan POE", read.getStringExtra("authorName"));
	}

	@Test
	public void rowStarAddsThenRemovesTheFavourite() {
		// The extras are built directly, so this test doesn't go through the authors list.
		Intent intent = new Intent().putExtra("authorId", 3).putExtra("authorName", "Edgar Allan POE");
		SelectedAuthorsPoemsActivity poems = Robolectric.buildActivity(SelectedAuthorsPoemsActivity.class, intent).setup().get();
		ListView list = list(poems, android.R.id.content);
		ImageButton star = (ImageButton) list.getChildAt(0).findViewById(R.id.poemStar);
		// A focusable child would take the row's clicks away from the ListView, so the star stays
		// clickable without making the row focusable.
		assertFalse(list.getChildAt(0).hasFocusable());
		int poemId = (int) list.getItemIdAtPosition(0);
		// A second helper reads the favourites that the fragment writes.
		UserDatabaseHelper user = new UserDatabaseHelper(poems);

		// Each tap toggles the favourite: the first adds it and shows star_active, the second
		// removes it and shows star_passive.
		star.performClick();
		assertTrue(user.isFavourited(poemId));
		assertEquals(R.drawable.star_active, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertFalse(user.isFavourited(poemId));
		assertEquals(R.drawable.star_passive, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void myFavouritesListsFavouritedPoemsAndOpensThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UserDatabaseHelper user = new UserDatabaseHelper(main);
		// These favourites must exist before the list loads, because the assertions below expect
		// exactly two rows.
		user.favouritePoem(1);
		user.favouritePoem(4);
		// Row 0 is the My Favourites entry, which starts FavouritesActivity on phones.
		Intent intent = click(main, (ListView) main.findViewById(R.id.authors_fragment), 0);
		assertEquals(FavouritesActivity.class.getName(), intent.getComponent().getClassName());

		FavouritesActivity favourites = Robolectric.buildActivity(FavouritesActivity.class, intent).setup().get();
		ListView list = list(favourites, android.R.id.content);
		List<String> titles = texts(list, R.id.poemNameTextView);
		List<String> authors = texts(list, R.id.authorNameTextView);
		// Row order isn't asserted, so each title is found by indexOf and its author is read at
		// the same index.
		assertEquals(2, titles.size());
		int nobody = titles.indexOf("I'm Nobody! Who are you?");
		assertEquals("Emily Dickinson", authors.get(nobody));
		assertEquals("William Blake", authors.get(titles.indexOf("The Tyger")));

		Intent read = click(favourites, list, nobody);
		assertEquals(ReadPoemActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(4, read.getIntExtra("poemId", -1));
		assertEquals("Emily Dickinson", read.getStringExtra("authorName"));
	}

	@Test
	public void favouritesAreRebuiltOnReturnAndShowTheEmptyViewWhenNoneAreLeft() {
		// No activity exists yet, so the application context is used to store the favourite before
		// the list first loads.
		new UserDatabaseHelper(RuntimeEnvironment.getApplication()).favouritePoem(2);
		ActivityController<FavouritesActivity> controller = Robolectric.buildActivity(FavouritesActivity.class).setup();
		FavouritesActivity favourites = controller.get();
		View empty = favourites.findViewById(R.id.empty_view);
		assertEquals(1, list(favourites, android.R.id.content).getCount());
		assertEquals(View.GONE, empty.getVisibility());

		// Removing the favourite behind the open list shows no change until the list is rebuilt.
		new UserDatabaseHelper(favourites).unfavouritePoem(2);
		// Pausing and then resuming drives the path that reloads the favourites.
		controller.pause().resume();
		// Idling runs the reload's posted work before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list(favourites, android.R.id.content).getCount());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	/**
	 * sw600dp selects layout-sw600dp, which holds poem_detail_container and so turns on two-pane
	 * mode.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletShowsTheChoiceInTheDetailPane() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.ismTwoPane());
		ListView authors = (ListView) main.findViewById(R.id.authors_fragment);

		// In two-pane mode the click starts nothing, so the next started intent is null and the
		// poems appear in the detail pane instead.
		assertNull(click(main, authors, POE_POSITION));
		ListView poems = list(main, R.id.poem_detail_container);
		assertEquals(Arrays.asList("A Dream Within a Dream", "Eldorado"), texts(poems, R.id.poemNameTextView));

		// Clicking row 0 afterwards leaves a FavouritesFragment in the pane.
		assertNull(click(main, authors, 0));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.poem_detail_container) instanceof FavouritesFragment);
	}

	/** Clicks a list row and returns the activity that the click started, if any. */
	private static Intent click(FragmentActivity activity, ListView list, int position) {
		// populateItems lays out the rows, so performItemClick finds a child at the position.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		// Idling lets posted work, such as a fragment transaction, finish before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity takes the oldest unread started intent off the queue, or returns
		// null when there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static ListView list(FragmentActivity activity, int containerId) {
		// The container's fragment must be a ListFragment, or the cast throws.
		ListView list = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(containerId)).getListView();
		shadowOf(list).populateItems();
		return list;
	}

	private static List<String> texts(ListView list, int viewId) {
		List<String> texts = new ArrayList<String>();
		// Reads only the laid-out child rows, which is why callers populate the list first.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
		}
		return texts;
	}
}
