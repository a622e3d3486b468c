/*
 * Fixed numbers shared by the page book screens and their tests.
 */
package com.prirovel.recipes.box.util;

public class AppConstants {

	// Pages of the book: the assets images/1.jpg to images/50.jpg
	public static final int TOTAL_ITEMS_COUNT = 50;

	// An interstitial shows on every page that is a multiple of this
	public static final int INTERSTITIAL_AD_INTERVAL = 5;
}
