/*
 * Shows the recipes of one category in a grid. onCreate reads the category name and link from the
 * launching intent, binds an empty adapter, and a background thread fetches the list through
 * HTTPCalls. The list is handed to the adapter on the UI thread, and then a second thread fetches
 * each recipe's image and asks the grid to redraw after every one. Tapping a cell opens
 * RecipeDetailsActivity with that recipe, and onDestroy stops the image thread.
 */
package com.prirovel.recipes.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirovel.recipes.box.adapters.RecipesGridAdapter;
import com.prirovel.recipes.box.beans.RecipeBean;
import com.prirovel.recipes.box.util.HTTPCalls;
import com.prirovel.recipes.box.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailsActivity extends BaseActivity {

	GridView recipesGridView = null;
	RecipesGridAdapter recipesGridAdapter = null;
	String category = null, link = null;
	
	Thread loadImagesThread = null;
	/**
	 * The image thread checks this flag before each recipe; stopImageLoading sets it and
	 * loadImages clears it.
	 */
	boolean isInterrupted = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopImageLoading();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_details_gridview);
		category = getIntent().getExtras().getString("category");
		link = getIntent().getExtras().getString("link");

		updateScreenTitle(category);

		recipesGridView = (GridView) findViewById(R.id.grid);

		List<RecipeBean> recipesList = new ArrayList<RecipeBean>();
		recipesGridAdapter = new RecipesGridAdapter(this, recipesList);
		recipesGridView.setAdapter(recipesGridAdapter);
		// The tapped bean travels as the "selectedRecipe" extra, which is the key
		// RecipeDetailsActivity reads back.
		recipesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			@Override  
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {  
				Intent recipeDetailsIntent = new Intent(CategoryDetailsActivity.this, RecipeDetailsActivity.class);
				recipeDetailsIntent.putExtra("selectedRecipe", recipesGridAdapter.getItem(position));
				startActivity(recipeDetailsIntent);
			}
		}); 

		Thread loadRecipesThread = new Thread() {
			public void run() {
				List<RecipeBean> recipesList = null;
				try {
					showLoading(true);
					recipesList = HTTPCalls.getInstance().getRecipesCategoryDetails(category, link);
					updateRecipesGridView(recipesList);
					// Image loading starts only after the list has been fetched, so a failed fetch
					// skips it and just hides the indicator.
					loadImages(recipesList);
				} catch (Exception e) {
					hideLoading();
					e.printStackTrace();
				}
			}
		};
		loadRecipesThread.start();
	}

	void updateRecipesGridView(final List<RecipeBean> recipesList) {
		runOnUiThread(new Runnable() {
			public void run() {
				MyLogger.println("---> Updating GridView");
				recipesGridAdapter.setRecipes(recipesList);
				recipesGridAdapter.notifyDataSetChanged();
				hideLoading();
			}
		});
	}

	void updateRecipesImages() {
		runOnUiThread(new Runnable() {
			public void run() {
				recipesGridAdapter.notifyDataSetChanged();
			}
		});
	}

	void loadImages(final List<RecipeBean> recipesList) {
		isInterrupted = false;
		loadImagesThread = new Thread() {
			public void run() {
				for (RecipeBean recipeBean : recipesList) {
					if(isInterrupted)
						break;
					try {
						HTTPCalls.getInstance().getImageFromURI(recipeBean.getImageUrl());
						updateRecipesImages();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		loadImagesThread.start();
	}

	/**
	 * Setting the flag ends the loop at its next item, and interrupt also signals the thread in
	 * case it is blocked.
	 */
	void stopImageLoading() {
		isInterrupted = true;
		if(loadImagesThread != null) {
			loadImagesThread.interrupt();
		}
	}

}
