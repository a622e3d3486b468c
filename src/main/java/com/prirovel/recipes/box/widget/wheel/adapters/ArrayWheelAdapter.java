/*
 * Holds a WheelView's items and the text size it applies. An item's text is its toString, and
 * getItemIndex maps a text back to the first matching position.
 */
package com.prirovel.recipes.box.widget.wheel.adapters;

import android.content.Context;

/**
 * The items of a WheelView, shown by their text, and the text size in sp.
 */
public class ArrayWheelAdapter<T> {

	Context context;
	T[] items;
	/**
	 * In sp; WheelView converts it to pixels.
	 */
	int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return items[index].toString();
	}

	/**
	 * The index of the item whose text is exactly the given one, or -1.
	 */
	public int getItemIndex(String text) {
		for (int i = 0; i < items.length; i++) {
			// Example: the Integer items 1, 2 and 3 with text "3" give index 2; duplicate texts
			// give the first match.
			if (getItemText(i).equals(text))
				return i;
		}
		return -1;
	}
}
