package com.prirovel.recipes.box.ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for an ad network's interstitial ad: ads are not rebuilt here. It shows a plain notice
 * in place of the ad, which the user closes.
 */
public class InterstitialAd {

	public static void show(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Advertisement").setMessage("An interstitial ad shows here.")
				.setPositiveButton("Close", null).show();
	}
}
