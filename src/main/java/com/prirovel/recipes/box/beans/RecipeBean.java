/*
 * Carries one recipe between screens as a Serializable intent extra, so every field must stay
 * serializable. The constructor fills the fields a listing gives. recipeDetailsImageUrl,
 * ingredients and method stay null until their setters run.
 */
package com.prirovel.recipes.box.beans;

import java.io.Serializable;

/**
 * A recipe as a category page lists it. Its details are filled in by HTTPCalls.getRecipeDetails:
 * either the ingredients and method as HTML, or the address of an image that gives the recipe.
 */
public class RecipeBean implements Serializable {

	/**
	 * A fixed id, so adding a field does not make instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	String title, imageUrl, link, category;
	/**
	 * These stay null until the recipe's details page has been read.
	 */
	String recipeDetailsImageUrl, ingredients, method;

	public RecipeBean(String title, String imageUrl, String link, String category) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.link = link;
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public String getCategory() {
		return category;
	}

	public String getRecipeDetailsImageUrl() {
		return recipeDetailsImageUrl;
	}

	public void setRecipeDetailsImageUrl(String recipeDetailsImageUrl) {
		this.recipeDetailsImageUrl = recipeDetailsImageUrl;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
