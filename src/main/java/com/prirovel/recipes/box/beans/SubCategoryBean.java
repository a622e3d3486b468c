/*
 * Holds a category's display name and page link, as MainActivity lists them and passes them on.
 */
package com.prirovel.recipes.box.beans;

/**
 * A category of the recipes site: its name and the address of its page.
 */
public class SubCategoryBean {

	String name, link;

	public SubCategoryBean(String name, String link) {
		this.name = name;
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}
}
