/*
 * onCreate decodes the page asset into pageBitmap and hands it to the zoomable view. A Share click
 * runs shareFramedPart, which asks getFramedPart for the visible region. getFramedPart maps the
 * view's bounds back through the view's image matrix into page pixels. The crop is written under
 * the files directory, at the same relative path that the content URI it sends carries, so
 * ImagesProvider opens exactly that file.
 */
package com.prirovel.recipes.box;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prirovel.recipes.box.views.ZoomableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the page asset images/<selectedDesignImageName>. The user zooms and drags it to frame the
 * part to keep, and Share sends that part as a JPEG that ImagesProvider serves.
 */
public class CroperActivity extends BaseActivity {

	ZoomableImageView cropImageView;
	Bitmap pageBitmap;
	String selectedDesignImageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.croper);
		// The starting intent must carry selectedDesignImageName; it names both the asset and the
		// shared file.
		selectedDesignImageName = getIntent().getExtras().getString("selectedDesignImageName");
		updateScreenTitle(getString(R.string.share));

		cropImageView = (ZoomableImageView) findViewById(R.id.cropImageView);
		try {
			InputStream page = getAssets().open("images/" + selectedDesignImageName);
			pageBitmap = BitmapFactory.decodeStream(page);
			page.close();
			cropImageView.setImageBitmap(pageBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					shareFramedPart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The part of the page that the view shows, in the page's own pixels.
	 */
	Bitmap getFramedPart() {
		Matrix inverse = new Matrix();
		// The inverse takes view coordinates back to page pixels. Example: an 800x1200 page in a
		// 400x600 view is fitted at scale 0.5. After a 2x pinch about the centre (200,300), the
		// matrix has scale 1 and translation (-200,-300), so the view rectangle maps to page
		// pixels (200,300)-(600,900).
		cropImageView.getImageMatrix().invert(inverse);
		RectF frame = new RectF(0, 0, cropImageView.getWidth(), cropImageView.getHeight());
		inverse.mapRect(frame);
		Rect part = new Rect();
		// Edges are rounded to whole pixels, because createBitmap takes ints.
		frame.round(part);
		// intersect clips the part to the page when the user has dragged past an edge. If the
		// frame misses the page altogether, the whole page is shared instead.
		if (!part.intersect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()))
			part.set(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
		return Bitmap.createBitmap(pageBitmap, part.left, part.top, part.width(), part.height());
	}

	void shareFramedPart() throws Exception {
		// ImagesProvider joins the URI path to the files directory, so it opens exactly this file;
		// each share of the same page overwrites it.
		File file = new File(getFilesDir(), "images/" + selectedDesignImageName);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The file is written and closed before the intent is sent, so the receiving app only ever
		// finds a complete JPEG.
		getFramedPart().compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + ImagesProvider.AUTHORITY + "/images/" + selectedDesignImageName));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		// Lets the chosen app read the content URI without holding a permission of its own.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
	}
}
