/*
 * Prints to standard out only while the package-private flag debugging is true, and that flag
 * starts false.
 */
package com.prirovel.recipes.box.util;

public class MyLogger {
	static boolean debugging = false;
	
	public static void println(String output) {
		if ( debugging )
			System.out.println(output);
	}

	public static void println(String title, String output) {
		if ( debugging )
			System.out.println(title + " " + output);
	}
}
