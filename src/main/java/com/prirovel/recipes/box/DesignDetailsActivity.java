/*
 * Pages through a numbered series of JPEG images bundled as app assets, shown in a zoomable image
 * view. Next and previous buttons wrap around, a wheel jumps to any page, and a share button opens
 * CroperActivity. The current page id is saved to preferences through setKey and read back with
 * getKey at start, so the last viewed page reopens. A page change updates selectedDesignId and
 * selectedDesignImageName, then loadPageDataInImageView decodes the asset and posts the bitmap,
 * title and preference update through mHandler. Further methods build an email share intent for
 * the page and write it to external storage.
 */
package com.prirovel.recipes.box;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.recipes.box.util.AppConstants;
import com.prirovel.recipes.box.views.ZoomableImageView;
import com.prirovel.recipes.box.widget.wheel.WheelView;
import com.prirovel.recipes.box.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DesignDetailsActivity extends BaseActivity {

	ImageView nextIV, prevIV;
	private ImageView shareIV, gotoIV;
	ZoomableImageView detailsImageView;
	String selectedCategory;
	/**
	 * Page ids are 1-based, running from 1 to totalPagesCount; 1 is used when no id was stored.
	 */
	int selectedDesignId = 1;
	String selectedDesignImageName;
	WebView detailsWebView = null;
	int totalPagesCount = 0;
	private String TAG = "Design Details";

	/**
	 * Holds wheel labels such as "Page # 1"; an item's index in this array equals the wheel
	 * position, and the save button uses that position to look the label up.
	 */
	String pageNums[] = null;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_details);

		if(getKey("selectedDesignId") != null)
		{
			// loadPageDataInImageView writes this value as a string through setKey each time a
			// page is shown.
			this.selectedDesignId = Integer.parseInt(getKey("selectedDesignId"));
			System.out.println("Selected Design Id From Preferences : " + selectedDesignId);
		}
		
		// Asset file names follow the page id: id 7 maps to "7.jpg" under images/.
		this.selectedDesignImageName = this.selectedDesignId + ".jpg";

		totalPagesCount = AppConstants.TOTAL_ITEMS_COUNT;

		updateScreenTitle("Page # "+ this.selectedDesignId);
		detailsImageView = (ZoomableImageView) findViewById(R.id.detailsImageView);

				
		nextIV = (ImageView) findViewById(R.id.nextIV);
		prevIV = (ImageView) findViewById(R.id.prevIV);
		shareIV = (ImageView) findViewById(R.id.shareIV);
		gotoIV = (ImageView) findViewById(R.id.gotoIV);

		gotoIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (isOnLine()){
					gotoPage();
				} 
			}});
		
		shareIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (isOnLine()){
					Intent croperActIntent = new Intent(DesignDetailsActivity.this, CroperActivity.class);
					croperActIntent.putExtra("selectedDesignImageName", selectedDesignImageName);
					startActivity(croperActIntent);
				} 
			}});

		nextIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Offline, the page can't load, so neither the page id nor the loading indicator
				// changes.
				if (!isOnLine()) return;

				showLoadingWithMessage(true, "Loading...");

				// The id is advanced off the UI thread, and loadPageDataInImageView then hands the
				// UI updates to mHandler.
				Thread workerThread = new Thread()  {
					public void run() {
						// Wraps forward: id 3 becomes 4, and the last page, totalPagesCount, goes
						// back to 1.
						if(selectedDesignId < totalPagesCount)
							selectedDesignId++;
						else
							selectedDesignId = 1;

						selectedDesignImageName = selectedDesignId +".jpg";
						loadPageDataInImageView();
					}
				};
				workerThread.start();
			}});

		prevIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!isOnLine()) return;
				showLoadingWithMessage(true, "Loading...");

				Thread workerThread = new Thread()  {
					public void run() {
						// Wraps backward: id 4 becomes 3, and page 1 jumps to the last page,
						// totalPagesCount.
						if(selectedDesignId > 1)
							selectedDesignId--;
						else
							selectedDesignId = totalPagesCount;

						selectedDesignImageName = selectedDesignId +".jpg";
						loadPageDataInImageView();
					}
				};
				workerThread.start();
			}});

		// Here the method runs on the UI thread for the first page; the button handlers call it
		// from worker threads.
		loadPageDataInImageView();
		initWheel();
	}

	void loadPageDataInImageView(){

		// When offline nothing is decoded or posted, so the view and title keep the previous page.
		if (isOnLine()) {

			final Bitmap selectedPageBitmap = getBitmapFromAsset("images/"+selectedDesignImageName);

			mHandler.post(new Runnable(){

				@Override
				public void run() {
					detailsImageView.setImageBitmap(selectedPageBitmap);
					// Saving the id here, after the bitmap is shown, lets onCreate reopen this
					// page next time.
					setKey("selectedDesignId", ""+selectedDesignId);
					updateScreenTitle("Page # "+ selectedDesignId);
					hideLoading();

					// An interstitial is shown on every page id that is a multiple of the
					// interval; with an interval of 5, pages 5, 10 and 15 would trigger it.
					if(selectedDesignId%AppConstants.INTERSTITIAL_AD_INTERVAL == 0)
						loadInterstitialAd();
				}});
		} 
	}
	
	void shareContent() {

		try {
			
			// The URI is built from the current page's asset name and attached as EXTRA_STREAM.
			Uri theUri = Uri.parse("content://com.prirovel.recipes.box/images/"+selectedDesignImageName);
			final Intent theIntent = new Intent(Intent.ACTION_SEND);
			theIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			theIntent.setType("vnd.android.cursor.item/email");
			theIntent.putExtra(Intent.EXTRA_STREAM, theUri);
			theIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			theIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I like following Page from Android Application <a href=\"https://play.google.com/store/apps/details?id=com.prirovel.recipes.box\">\"" + getResources().getString(R.string.app_name) + "\"</a> Developed by <a href=\"https://play.google.com/store/apps/developer?id=Example Studio\">Example Studio</a>"));
			theIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
			startActivity(Intent.createChooser(theIntent, "Send mail using..."));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the named file from the app's assets and decodes it. An IOException from open is
	 * printed, and the stream, still null, is handed to decodeStream.
	 */
	private Bitmap getBitmapFromAsset(String strName)
	{
	    AssetManager assetManager = getAssets();

	    InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	    return bitmap;
	}

	/**
	 * Decodes the current page asset and writes it through saveFile. It uses the public Pictures
	 * directory when storage is mounted writable, and the download cache directory otherwise. A
	 * dialog reports the save either way. The result is false only if an exception escaped,
	 * because isPersisted is set to true after both branches.
	 */
	private boolean writePhotoBitmapIntoSDcard() {
		
		boolean isPersisted = true;
		try{	
			
			Bitmap b = getBitmapFromAsset("images/"+selectedDesignImageName);
			
			
				String state = Environment.getExternalStorageState();
				boolean mExternalStorageAvailable = false;
				boolean mExternalStorageWriteable = false;
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					// We can read and write the media
					isPersisted = mExternalStorageAvailable = mExternalStorageWriteable = true;
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
					// We can only read the media
					isPersisted = mExternalStorageAvailable = true;
					mExternalStorageWriteable = false;
				} else {
					// Something else is wrong. It may be one of many other states, but all we need
					//  to know is we can neither read nor write
					isPersisted = mExternalStorageAvailable = mExternalStorageWriteable = false;
				}
				
				if(mExternalStorageAvailable && mExternalStorageWriteable) {
					File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					saveFile(path, b);
					showDialog("Image downloaded and Saved to \"" + getResources().getString(R.string.app_name) + "\" directory successfully.");
				} else {
					File path = Environment.getDownloadCacheDirectory();
					saveFile(path, b);
					showDialog("Image downloaded and Saved to \"" + getResources().getString(R.string.app_name) + "\" directory successfully.");
				}
				isPersisted = true;
				
		} catch(Exception e) {
			e.printStackTrace();
			isPersisted = false;
		}
		return isPersisted;
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 into a folder named after the app under the given
	 * path, so page 7 becomes Pictures/<app name>/7.jpg. Any file of that name is replaced, and
	 * the media scanner is then asked to index the new file.
	 */
	void saveFile(File path, Bitmap bmp) throws Exception {
		String file_path = path.getAbsolutePath() + "/" + getString(R.string.app_name);
		File dir = new File(file_path);
		if(!dir.exists())
			dir.mkdirs();
		String fileName = selectedDesignImageName;

		File file = new File(dir, fileName);
		if(file.exists())
			file.delete();
		FileOutputStream fOut = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.flush();
		fOut.close();
		MediaScannerConnection.scanFile(this, new String[] { file.toString() },
				null,
				new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {
				Log.i("ExternalStorage", "Scanned " + file_path + ":");
				Log.i("ExternalStorage", "-> uri=" + uri);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as handled; every other key goes to the
		// default handling.
		boolean retVal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}
	
	/**
	 * Moves the wheel to the current page's label before showing it, so the picker opens on the
	 * page being viewed.
	 */
	void gotoPage() {
        prepopulateValue("Page # "+selectedDesignId);
        showWheelLayout();
    }
	
	/**
	 * Initializes wheels
	 */
	private void initWheel() {
		WheelView wheel = (WheelView) findViewById(R.id.wheel1);

      
		// Builds one label per page from 1 to TOTAL_ITEMS_COUNT, with "Page # 1" at index 0.
		pageNums = getValuesBetweenRange(1, AppConstants.TOTAL_ITEMS_COUNT,"Page # ");

		setWheelTitle("Goto Page");
		setWheelSubTitle1("");
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				this, pageNums);
		adapter.setTextSize(26);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(10);
		wheel.setCurrentItem(0);

		Button saveWheel = (Button) findViewById(R.id.saveWheelBtn);
		saveWheel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isOnLine()) return;

				// The wheel index picks the label, and stripping the "Page # " prefix gives the
				// id, so "Page # 12" becomes 12. The prefix must match the one used in initWheel
				// or parseInt fails.
				String selectedPageNumTxt = pageNums[getWheelValue(R.id.wheel1)];
                
                System.out.println("selectedPageNumTxt : "+selectedPageNumTxt);
                
                selectedDesignId = Integer.parseInt(selectedPageNumTxt.replace("Page # ", ""));
                System.out.println("selectedDesignId : "+selectedDesignId);               
                
                hideWheelLayout(false);
                
                // The id is already set on the UI thread above; the worker only derives the file
                // name and loads the page.
                Thread workerThread = new Thread()  {
        public void run() {
        
                selectedDesignImageName = selectedDesignId +".jpg";
                loadPageDataInImageView();
        }
};
workerThread.start();
            }

		});

		Button cancelWheel = (Button) findViewById(R.id.cancelWheelBtn);
		cancelWheel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideWheelLayout(false);
			}
		});
	}

	/** 
	 * Returns wheel by Id
	 * @param id the wheel Id
	 * @return the wheel with passed Id
	 */
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Returns the current item index of the wheel
	 * @param id the wheel Id
	 * @return the current item index
	 */
	private int getWheelValue(int id) {
		return getWheel(id).getCurrentItem();
	}
	
	 void showWheelLayout() {
        findViewById(R.id.wheelLayout).setVisibility(View.VISIBLE);
    }
    
    void hideWheelLayout(boolean cancelled) {
        findViewById(R.id.wheelLayout).setVisibility(View.GONE);
    }
/**
	 * Sets the wheel title
	 * @param title the title to set
	 */
	void setWheelTitle(String title) {
		((TextView) findViewById(R.id.wheelTitle)).setText(title);
	}

	void setWheelSubTitle1(String subTitle) {
		((TextView) findViewById(R.id.wheelSubTitle1)).setText(subTitle);
	}
	

	/**
	 * Builds one label per integer from start to end inclusive: (1, 3, "Page # ") gives "Page #
	 * 1", "Page # 2" and "Page # 3". A null prefix gives bare numbers, and a start greater than
	 * end gives an empty array.
	 */
	public String[] getValuesBetweenRange(int start, int end,String prefix) {
		List<String> valuesArray = new ArrayList<String>();

		while(start <= end)
		{
			if(prefix != null)
				valuesArray.add(prefix + start);
			else
				valuesArray.add(""+start);
			start++;
		}

		return valuesArray.toArray(new String[valuesArray.size()]);
	}
	
	 // Prepopulates default wheel values
    public void prepopulateValue(String initialValue) {
        if (initialValue != null) {
            System.out.println("Prepopulating initial value = " + initialValue);

            // Looks the label up in the wheel's adapter to find its position, so the text has to
            // match a label built by getValuesBetweenRange.
            int ind1 = getWheel(R.id.wheel1).getViewAdapter().getItemIndex(initialValue);
            getWheel(R.id.wheel1).setCurrentItem(ind1);
        }
    }
}
