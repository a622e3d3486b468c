/*
 * Gives every screen the same helpers: one tracked loading dialog, string settings kept in the
 * app's private preferences file, a connectivity check, a plain message box and the interstitial
 * ad. Subclasses may call showLoading and hideLoading from any thread, since both run their work
 * on the UI thread. mHandler lets background threads post work to the main looper.
 */
package com.prirovel.recipes.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.prirovel.recipes.box.ads.InterstitialAd;

/**
 * Common screen helpers. The loading calls may come from worker threads, so they run their work on
 * the UI thread.
 */
public class BaseActivity extends Activity {

	/**
	 * Bound to the main looper, so anything posted here from a worker thread runs on the UI
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most one loading dialog is tracked, and it is read and replaced only on the UI thread.
	 */
	ProgressDialog progressDialog = null;

	void updateScreenTitle(String title) {
		setTitle(title);
	}

	void showLoading(boolean cancelable) {
		showLoadingWithMessage(cancelable, "Loading...");
	}

	void showLoadingWithMessage(final boolean cancelable, final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				// A second showLoading replaces the first dialog instead of stacking a new one
				// over it.
				if (progressDialog != null)
					progressDialog.dismiss();
				progressDialog = ProgressDialog.show(BaseActivity.this, null, message, true, cancelable);
			}
		});
	}

	void hideLoading() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					// Cleared so that a later hideLoading does nothing and the next showLoading
					// starts fresh.
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * Gives null when the key was never set.
	 */
	String getKey(String key) {
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(key, null);
	}

	void setKey(String key, String value) {
		getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	boolean isOnLine() {
		// With no active network the result is null, which counts as offline.
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	void showDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	void loadInterstitialAd() {
		InterstitialAd.show(this);
	}
}
