/*
 * Exercises DesignDetailsActivity, the fifty-page book. The tests cover wrap-around paging, the
 * page that reopens on the next launch and the back key. They also cover the go-to wheel with save
 * and cancel, the interstitial on pages that are multiples of five, and that paging does nothing
 * offline. Page changes finish asynchronously, so tapAndWait polls the title after each tap.
 */
package com.prirovel.recipes.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.prirovel.recipes.box.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageBookTest {

	DesignDetailsActivity open() {
		return Robolectric.buildActivity(DesignDetailsActivity.class).setup().get();
	}

	void tapAndWait(DesignDetailsActivity activity, int id, String title) {
		activity.findViewById(id).performClick();
		// Returns once the title shows the awaited page.
		StartApp.waitFor(() -> title.equals(activity.getTitle().toString()));
	}

	static boolean adShown() {
		// Under Robolectric the interstitial shows as a dialog, so the latest shown dialog is
		// taken as the ad.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void nextAndPreviousWrapAndThePageReopensNextLaunch() {
		DesignDetailsActivity activity = open();
		assertEquals("Page # 1", activity.getTitle());
		// Going back from page 1 wraps to the last page, AppConstants.TOTAL_ITEMS_COUNT.
		tapAndWait(activity, R.id.prevIV, "Page # 50");
		assertNotNull(activity.detailsImageView.getDrawable());
		tapAndWait(activity, R.id.nextIV, "Page # 1");
		tapAndWait(activity, R.id.nextIV, "Page # 2");
		// A fresh activity opens on the page left last, so the page outlives the screen.
		assertEquals("Page # 2", open().getTitle());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wheelOpensAtThePageSavesTheChosenOneAndCancelsAndAdsShowOnEveryFifth() {
		DesignDetailsActivity activity = open();
		tapAndWait(activity, R.id.nextIV, "Page # 2");
		View wheelLayout = activity.findViewById(R.id.wheelLayout);
		WheelView wheel = (WheelView) activity.findViewById(R.id.wheel1);

		activity.findViewById(R.id.gotoIV).performClick();
		assertEquals(View.VISIBLE, wheelLayout.getVisibility());
		// Wheel item i is page i + 1, so page 2 opens at item 1.
		assertEquals(1, wheel.getCurrentItem());
		wheel.setCurrentItem(3);
		tapAndWait(activity, R.id.saveWheelBtn, "Page # 4");
		assertEquals(View.GONE, wheelLayout.getVisibility());
		// Page 4 is not a multiple of INTERSTITIAL_AD_INTERVAL, so no ad shows yet.
		assertFalse(adShown());

		activity.findViewById(R.id.gotoIV).performClick();
		assertEquals(3, wheel.getCurrentItem());
		wheel.setCurrentItem(4);
		tapAndWait(activity, R.id.saveWheelBtn, "Page # 5");
		// Page 5 is a multiple, so the ad dialog shows; it is dismissed so that later checks start
		// clear.
		assertTrue(adShown());
		ShadowDialog.getLatestDialog().dismiss();

		activity.findViewById(R.id.gotoIV).performClick();
		wheel.setCurrentItem(20);
		activity.findViewById(R.id.cancelWheelBtn).performClick();
		// Runs any work posted to the main thread before checking that cancel changed nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, wheelLayout.getVisibility());
		assertEquals("Page # 5", activity.getTitle());
	}

	@Test
	public void offlineNextPreviousAndSaveChangeNothing() throws Exception {
		DesignDetailsActivity activity = open();
		// With no active network, isOnLine gives false.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.nextIV).performClick();
		activity.findViewById(R.id.prevIV).performClick();
		((WheelView) activity.findViewById(R.id.wheel1)).setCurrentItem(3);
		activity.findViewById(R.id.saveWheelBtn).performClick();
		// Gives any background work time to post before the main looper runs it.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The page is still 1 and no loading dialog was shown, so no page load started.
		assertEquals(1, activity.selectedDesignId);
		assertNull(activity.progressDialog);
		assertEquals("Page # 1", activity.getTitle());
	}
}
