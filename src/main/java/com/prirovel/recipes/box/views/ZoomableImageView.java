/*
 * One Matrix holds the whole image transform. fitImage resets it to a centred fit, a pinch scales
 * it about the fingers' focus, and a one-finger move translates it; every change is handed back
 * through setImageMatrix. lastX and lastY hold the tracked finger's previous position and are
 * updated on every event, so each move applies only its own delta.
 */
package com.prirovel.recipes.box.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user pinches to zoom and drags with one finger to move. A new image, or a
 * new size of the view, starts fitted to the view.
 */
public class ZoomableImageView extends ImageView {

	Matrix matrix = new Matrix();
	ScaleGestureDetector scaleDetector;
	float lastX, lastY;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw through the image matrix instead of its own
		// fitting.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is the ratio of the current finger span to the previous one, applied
				// about their focus so that the point between the fingers stays put.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	void fitImage() {
		Drawable drawable = getDrawable();
		// Before layout the size is zero, so the fit waits for onSizeChanged.
		if (drawable == null || getWidth() == 0 || getHeight() == 0)
			return;
		// setRectToRect replaces any zoom or drag. Example: an 800x1200 image in a 400x400 view
		// gets scale 1/3, so it is drawn 266.7 pixels wide and offset 66.7 from the left.
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first, so it sees both fingers and can report
		// isInProgress for the drag check.
		scaleDetector.onTouchEvent(event);
		int pointer = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// A move translates only with a single finger and no pinch under way, so a pinch never
			// also drags.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The drag goes on from the finger that stays
			pointer = event.getActionIndex() == 0 ? 1 : 0;
			break;
		}
		// Updated on every event, including down, so the next move's delta starts from here.
		lastX = event.getX(pointer);
		lastY = event.getY(pointer);
		return true;
	}
}
