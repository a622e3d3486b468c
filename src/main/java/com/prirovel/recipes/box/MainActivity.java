/*
 * onCreate starts a background thread that fetches the category list through HTTPCalls, then posts
 * back to the UI thread to fill the list and drop the loading dialog. Tapping a row sends that
 * category's name and link to CategoryDetailsActivity, and the book button opens
 * DesignDetailsActivity. categories is replaced only on the UI thread, in the same post that sets
 * the adapter, so row positions always index the list the rows were built from.
 */
package com.prirovel.recipes.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirovel.recipes.box.beans.SubCategoryBean;
import com.prirovel.recipes.box.util.HTTPCalls;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the recipe categories of the site's recipes home page, and opens the page
 * book.
 */
public class MainActivity extends BaseActivity {

	ListView categoriesListView;
	/**
	 * Empty until the fetch lands, so there are no rows to tap before then.
	 */
	List<SubCategoryBean> categories = new ArrayList<SubCategoryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		categoriesListView = (ListView) findViewById(R.id.categoriesList);
		categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent categoryIntent = new Intent(MainActivity.this, CategoryDetailsActivity.class);
				categoryIntent.putExtra("category", categories.get(position).getName());
				categoryIntent.putExtra("link", categories.get(position).getLink());
				startActivity(categoryIntent);
			}
		});

		findViewById(R.id.bookBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, DesignDetailsActivity.class));
			}
		});

		new Thread() {
			public void run() {
				// Called from the worker thread; the dialog itself is shown on the UI thread.
				showLoading(true);
				// This blocking network call is why the work runs off the UI thread.
				final List<SubCategoryBean> subCategories = HTTPCalls.getInstance().getSubCategories("Recipes", HTTPCalls.DOMAIN_NAME + "/recipes/");
				mHandler.post(new Runnable() {
					public void run() {
						List<String> names = new ArrayList<String>();
						for (SubCategoryBean subCategory : subCategories)
							names.add(subCategory.getName());
						categories = subCategories;
						categoriesListView.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, names));
						hideLoading();
					}
				});
			}
		}.start();
	}
}
