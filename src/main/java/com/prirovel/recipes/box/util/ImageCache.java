package com.prirovel.recipes.box.util;

import android.graphics.Bitmap;

import java.util.Hashtable;
import java.util.Vector;

public class ImageCache {

	private static ImageCache imageCache = null;

	int max;

	int current;

	Vector<String> order;

	Hashtable<String, Bitmap> cache;

	/**
	 * order is a ring of max slots and current is the last slot written. With max 15, the 16th add
	 * wraps to slot 0 and evicts order[0]. Re-adding a uri takes a new slot, and evicting its
	 * older slot removes the newer bitmap as well.
	 */
	private ImageCache(int size) {
		max = size;
		cache = new Hashtable<String, Bitmap>();
		order = new Vector<String>();
		current = -1;
	}

	public static ImageCache getImageCache() {
		if(imageCache == null)
			imageCache = new ImageCache(15);
		return imageCache;
	}
	public void addImage(String uri, Bitmap image) {
		
		current++;
		if (current >= max) {
			current = 0;
		}
		// Fill the slots first, then evict the oldest entry in ring order
		if (order.size() <= current) {
			order.addElement(uri);
		} else {
			String evict = order.elementAt(current);
			cache.remove(evict);
			order.setElementAt(uri, current);
		}
		// Stored after the eviction, so re-adding a uri to its own slot keeps the new bitmap.
		cache.put(uri, image);
	}

	public Bitmap get(String uri) {
		return cache.get(uri);
	}

	public void remove(String uri) {
		cache.remove(uri);
	}

	public boolean containsKey(String uri) {
		return cache.containsKey(uri);
	}

	public void refreshCache() {
		// Holders of this instance keep its entries. Only later getImageCache() calls get a fresh
		// cache.
		imageCache = null;
	}
}
