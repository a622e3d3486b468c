/*
 * Walks through the recipe screens against the site that StartApp.site() gives. The tests cover a
 * category grid and its image-loading thread, the intent a tapped recipe sends, and that thread
 * stopping when the screen is destroyed. They also cover the details screen showing a recipe
 * either as ingredients and method text or as an image. The screens load on background threads, so
 * each check first polls with StartApp.waitFor.
 */
package com.prirovel.recipes.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import com.prirovel.recipes.box.beans.RecipeBean;
import com.prirovel.recipes.box.util.HTTPCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecipeBrowsingTest {

	/**
	 * Each test instance reads the site root once, and every link below is built on it.
	 */
	String site = StartApp.site();

	ActivityController<CategoryDetailsActivity> openCategory(String name, String page) {
		Intent intent = new Intent().putExtra("category", name).putExtra("link", site + page);
		ActivityController<CategoryDetailsActivity> controller = Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup();
		// The screen counts as ready once the grid has recipes and the image thread exists, which
		// the destroy test relies on.
		StartApp.waitFor(() -> controller.get().recipesGridAdapter.getCount() > 0 && controller.get().loadImagesThread != null);
		return controller;
	}

	RecipeDetailsActivity openRecipe(String page) {
		// Category Soups and title Dish give the details title "Soups > Dish".
		RecipeBean recipe = new RecipeBean("Dish", site + "/images/dish.jpg", site + page, "Soups");
		// RecipeBean is Serializable, which is how it travels as the selectedRecipe extra.
		return Robolectric.buildActivity(RecipeDetailsActivity.class, new Intent().putExtra("selectedRecipe", recipe)).setup().get();
	}

	@Test
	public void categoryGridDropsRepeatsLoadsImagesAndOpensARecipe() {
		CategoryDetailsActivity activity = openCategory("Soups", "/recipes/soups.aspx").get();
		assertEquals("Soups", activity.getTitle());
		// Only two cells remain, Tomato Soup then Lentil Soup, so repeats are dropped and page
		// order is kept.
		assertEquals(2, activity.recipesGridAdapter.getCount());
		RecipeBean first = activity.recipesGridAdapter.getItem(0);
		assertEquals("Tomato Soup", first.getTitle());
		assertEquals(site + "/recipes/tomato_soup.aspx", first.getLink());
		assertEquals("Lentil Soup", activity.recipesGridAdapter.getItem(1).getTitle());
		// Waiting for the second image shows that the loader got past the first.
		StartApp.waitFor(() -> HTTPCalls.getInstance().isImagePresent(activity.recipesGridAdapter.getItem(1).getImageUrl()));

		GridView grid = (GridView) activity.findViewById(R.id.grid);
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecipeDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The recipe passed on carries the tapped cell's link.
		assertEquals(first.getLink(), ((RecipeBean) started.getSerializableExtra("selectedRecipe")).getLink());
	}

	@Test
	public void projectCardsGiveTheirDataCfsrcImage() {
		CategoryDetailsActivity activity = openCategory("Desserts", "/recipes/desserts.aspx").get();
		assertEquals(1, activity.recipesGridAdapter.getCount());
		assertEquals("Kheer", activity.recipesGridAdapter.getItem(0).getTitle());
		// The card's image address is made absolute on the site root.
		assertEquals(site + "/images/kheer.jpg", activity.recipesGridAdapter.getItem(0).getImageUrl());
	}

	@Test
	public void destroyingTheCategoryScreenStopsTheImageLoop() throws Exception {
		ActivityController<CategoryDetailsActivity> controller = openCategory("Soups", "/recipes/soups.aspx");
		controller.destroy();
		// Destroy must set isInterrupted, and the thread must then end within the ten-second join.
		assertTrue(controller.get().isInterrupted);
		controller.get().loadImagesThread.join(10000);
		assertTrue(!controller.get().loadImagesThread.isAlive());
	}

	@Test
	public void recipeShowsIngredientsAndMethodInBothTextForms() {
		String[][] pages = { { "/recipes/tomato_soup.aspx", "2 tomatoes", "Boil" }, { "/recipes/lentil_soup.aspx", "1 cup lentils", "Simmer" } };
		for (String[] page : pages) {
			RecipeDetailsActivity activity = openRecipe(page[0]);
			assertEquals("Soups > Dish", activity.getTitle());
			// Polls until the method text has arrived.
			StartApp.waitFor(() -> activity.methodTV.getText().length() > 0);
			assertTrue(activity.ingredientsTV.getText().toString().startsWith(page[1]));
			assertTrue(activity.methodTV.getText().toString().startsWith(page[2]));
			// Text recipes show the text layout and hide the image one.
			assertEquals(View.VISIBLE, activity.recipeInTextLL.getVisibility());
			assertEquals(View.GONE, activity.recipeInImageLL.getVisibility());
		}
	}

	@Test
	public void recipeGivenAsAnImageShowsTheImageLayout() {
		RecipeDetailsActivity activity = openRecipe("/recipes/kheer.aspx");
		StartApp.waitFor(() -> activity.recipeInImageLL.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.recipeInTextLL.getVisibility());
		// The details image holds a decoded bitmap.
		assertNotNull(((BitmapDrawable) activity.recipeDetailsImageView.getDrawable()).getBitmap());
		// The recipe's own image view is polled for separately.
		StartApp.waitFor(() -> activity.recipeImageView.getDrawable() != null);
	}
}
