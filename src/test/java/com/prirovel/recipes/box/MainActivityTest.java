/*
 * Opens MainActivity against the site that StartApp.site() gives and waits for the background
 * fetch to set the list adapter. It then checks both category rows and the intents that tapping
 * each row and the book button start.
 */
package com.prirovel.recipes.box;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void listsTheCategoriesAndOpensTheTappedOneAndTheBook() {
		String site = StartApp.site();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.categoriesList);
		// The list fills on a background thread, so the test polls until the adapter is set.
		StartApp.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		// Each pair is a row's text and its link path; the link extra is the site root plus the
		// path.
		String[][] expected = { { "Soups", "/recipes/soups.aspx" }, { "Desserts", "/recipes/desserts.aspx" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], list.getAdapter().getItem(i));
			// The view argument is null, since only the position and id reach the click listener.
			list.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(CategoryDetailsActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(expected[i][0], started.getStringExtra("category"));
			assertEquals(site + expected[i][1], started.getStringExtra("link"));
		}

		activity.findViewById(R.id.bookBtn).performClick();
		assertEquals(DesignDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
