/*
 * Shows one recipe received as the "selectedRecipe" extra, with a title built from its category
 * and title. Two background threads run side by side: one loads the recipe's thumbnail and the
 * other fetches the full details through HTTPCalls. If the details carry a non-blank details image
 * URL, that image is shown in place of the text section; otherwise the ingredients and method are
 * rendered from HTML. The threads post their view updates through mHandler.
 */
package com.prirovel.recipes.box;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovel.recipes.box.beans.RecipeBean;
import com.prirovel.recipes.box.util.HTTPCalls;

public class RecipeDetailsActivity extends BaseActivity {

	TextView ingredientsTV, methodTV;
	ImageView recipeDetailsImageView, recipeImageView;
	RecipeBean selectedRecipe = null;
	LinearLayout recipeInTextLL, recipeInImageLL;

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_details);
		selectedRecipe = (RecipeBean) getIntent().getExtras().get("selectedRecipe");
		updateScreenTitle(selectedRecipe.getCategory() + " > " + selectedRecipe.getTitle());

		recipeImageView = (ImageView) findViewById(R.id.recipeImage);
		recipeInTextLL = (LinearLayout) findViewById(R.id.recipeDetailsTextLL);
		recipeInImageLL = (LinearLayout) findViewById(R.id.recipeDetailsImageLL);
		recipeDetailsImageView = (ImageView) findViewById(R.id.recipeDetailsImage);
		ingredientsTV = (TextView) findViewById(R.id.recipeIngredientsTV);
		methodTV = (TextView) findViewById(R.id.recipeMethodTV);


		Thread loadRecipeImage = new Thread() {
			public void run() {
				try {
					final Bitmap detailsImageBmp = HTTPCalls.getInstance().getImageFromURI(selectedRecipe.getImageUrl());
					mHandler.post(new Runnable() {
						public void run() {
							recipeImageView.setImageBitmap(detailsImageBmp);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		loadRecipeImage.start();


		Thread loadRecipeDetailsThread = new Thread() {
			public void run() {
				try {
					showLoading(true);
					// The bean is replaced by the one getRecipeDetails returns, and the checks
					// below and the posted runnables read that new bean.
					selectedRecipe = HTTPCalls.getInstance().getRecipeDetails(selectedRecipe);

					// A URL made only of spaces counts as absent, so "  " falls through to the
					// text layout.
					if(selectedRecipe.getRecipeDetailsImageUrl() != null && selectedRecipe.getRecipeDetailsImageUrl().trim().length() > 0) {
						final Bitmap detailsImageBmp = HTTPCalls.getInstance().getImageFromURI(selectedRecipe.getRecipeDetailsImageUrl());
						mHandler.post(new Runnable() {
							public void run() {
								hideLoading();
								recipeInImageLL.setVisibility(View.VISIBLE);
								// Each branch leaves exactly one of the two layouts visible.
								recipeInTextLL.setVisibility(View.GONE);
								recipeDetailsImageView.setImageBitmap(detailsImageBmp);
							}
						});
					} else {
						mHandler.post(new Runnable() {
							public void run() {
								hideLoading();
								// Ingredients and method are each set only when non-null;
								// otherwise the view keeps its existing text.
								if(selectedRecipe != null) {
									if(selectedRecipe.getIngredients() != null)
										ingredientsTV.setText(Html.fromHtml(selectedRecipe.getIngredients()));
									if(selectedRecipe.getMethod() != null)
										methodTV.setText(Html.fromHtml(selectedRecipe.getMethod()));
								}
								recipeInImageLL.setVisibility(View.GONE);
								recipeInTextLL.setVisibility(View.VISIBLE);
							}
						});
					}
				} catch (Exception e) {
					// Any failure in fetching the details or the details image only hides the
					// indicator, and neither layout's visibility is changed.
					hideLoading();
					e.printStackTrace();
				}
			}
		};
		loadRecipeDetailsThread.start();
	}

}
