/*
 * Lets callers treat a NumberPicker as an item wheel. setViewAdapter copies the adapter's texts in
 * as displayed values over the range 0 to count-1. setCurrentItem and getCurrentItem map straight
 * onto the picker's value.
 */
package com.prirovel.recipes.box.widget.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.prirovel.recipes.box.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * A picker that the user scrolls to choose one of its adapter's items. Item i is value i of the
 * platform's NumberPicker.
 */
public class WheelView extends NumberPicker {

	ArrayWheelAdapter<?> viewAdapter;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's inner text field from taking focus, so items are chosen by scrolling
		// rather than typing.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		viewAdapter = adapter;
		String[] texts = new String[adapter.getItemsCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = adapter.getItemText(i);
		// The old texts are cleared before the range changes and the new ones set after, so the
		// texts and the range never differ in size part way through.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(texts.length - 1);
		setDisplayedValues(texts);
		// setTextSize exists only from API 29. There the adapter's sp value becomes pixels; for
		// example, 24 sp at a scaled density of 2 is 48 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(), getResources().getDisplayMetrics()));
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * NumberPicker always shows three items, so this changes nothing.
	 */
	public void setVisibleItems(int count) {
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
