/*
 * Drives CroperActivity under Robolectric with page 3.jpg, feeding built MotionEvents straight to
 * the zoomable view and reading its image matrix back. pinchOut widens a two-finger span from 200
 * to 320 pixels, then lifts the second finger before the first. The tests check that this zooms
 * and that a following one-finger drag moves the page by exactly its delta. They also check that
 * Share sends a content URI whose file decodes to a crop narrower than the page.
 */
package com.prirovel.recipes.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.prirovel.recipes.box.views.ZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CroperActivityTest {

	CroperActivity open() {
		// setup runs create, start and resume, so the view is inflated and the page bitmap is set.
		return Robolectric.buildActivity(CroperActivity.class, new Intent().putExtra("selectedDesignImageName", "3.jpg")).setup().get();
	}

	/** A touch event with one pointer for each pair of coordinates. */
	static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x,y pairs; an odd trailing value is dropped by the integer division.
		PointerProperties[] properties = new PointerProperties[xy.length / 2];
		PointerCoords[] coords = new PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new PointerProperties();
			// Ids follow indexes, so pointer 1 is always the second finger.
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Builds one event with all pointers at the same moment, no meta or button state and unit
		// precision.
		return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float value(ZoomableImageView view, int index) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[index];
	}

	static void pinchOut(ZoomableImageView view) {
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 200));
		// The pointer index shifted into the action marks pointer 1 as the finger going down.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 200, 260, 200));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 200, 280, 200));
		// The span has grown from 200 to 320 pixels, and with two pointers down the view applies
		// no drag.
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 200, 320, 200));
		// Lifting pointer 1 leaves the view tracking pointer 0 at (0,200), so the final up causes
		// no jump.
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 320, 200));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 200));
	}

	@Test
	public void pinchZoomsAndDragMovesThePage() {
		ZoomableImageView view = open().cropImageView;
		float scale = value(view, Matrix.MSCALE_X);
		pinchOut(view);
		// The span grows 1.6 times, and the check only needs more than 1.2.
		assertTrue(value(view, Matrix.MSCALE_X) > scale * 1.2f);

		float x = value(view, Matrix.MTRANS_X), y = value(view, Matrix.MTRANS_Y);
		// Down sets the view's last position, so the move alone gives the shift of (30,40).
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 140));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 130, 140));
		assertEquals(x + 30, value(view, Matrix.MTRANS_X), 0.01);
		assertEquals(y + 40, value(view, Matrix.MTRANS_Y), 0.01);
	}

	@Test
	public void shareSendsTheFramedPartThroughTheAppsProvider() throws Exception {
		CroperActivity activity = open();
		pinchOut(activity.cropImageView);
		activity.findViewById(R.id.shareBtn).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority comes from ImagesProvider.AUTHORITY and the path from the page name.
		assertEquals("content://com.prirovel.recipes.box/images/3.jpg", uri.toString());

		// The read goes through the content resolver, so it also checks that ImagesProvider finds
		// the file CroperActivity wrote.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			Bitmap shared = BitmapFactory.decodeStream(in);
			assertNotNull(shared);
			// After the pinch only part of the page is in view, so the crop is narrower.
			assertTrue(shared.getWidth() < activity.pageBitmap.getWidth());
		}
	}
}
