/*
 * Binds a list of RecipeBean to grid cells and reads images only from the HTTPCalls cache, so
 * drawing never waits on the network. setRecipes does not notify the grid. The owner must ask the
 * grid to redraw after swapping the list or after new images are cached, and getView then draws
 * whatever images are present.
 */
package com.prirovel.recipes.box.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.recipes.box.R;
import com.prirovel.recipes.box.beans.RecipeBean;
import com.prirovel.recipes.box.util.HTTPCalls;

import java.util.List;

/**
 * One cell a recipe: its title, and its image once HTTPCalls has it cached. Images are never
 * downloaded here; the screen fetches them and redraws the grid.
 */
public class RecipesGridAdapter extends BaseAdapter {

	Context context;
	List<RecipeBean> recipes;

	public RecipesGridAdapter(Context context, List<RecipeBean> recipes) {
		this.context = context;
		this.recipes = recipes;
	}

	public void setRecipes(List<RecipeBean> recipes) {
		// This only swaps the list; the grid redraws after notifyDataSetChanged.
		this.recipes = recipes;
	}

	@Override
	public int getCount() {
		return recipes.size();
	}

	@Override
	public RecipeBean getItem(int position) {
		return recipes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list is swapped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused when the grid offers one.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.recipe_grid_item, parent, false);
		RecipeBean recipe = getItem(position);
		((TextView) convertView.findViewById(R.id.recipeGridTitle)).setText(recipe.getTitle());
		ImageView imageView = (ImageView) convertView.findViewById(R.id.recipeGridImage);
		// Cleared first because a recycled cell still shows its previous recipe's image; otherwise
		// a recipe not yet cached would show another recipe's picture.
		imageView.setImageBitmap(null);
		try {
			// Only cached images are drawn, and a cache read that throws leaves the cell blank.
			if (HTTPCalls.getInstance().isImagePresent(recipe.getImageUrl()))
				imageView.setImageBitmap(HTTPCalls.getInstance().getImageFromURI(recipe.getImageUrl()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
