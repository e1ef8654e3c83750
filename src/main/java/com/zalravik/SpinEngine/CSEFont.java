/*
 * Wraps an Android Typeface loaded from the app's assets, and defines bit-flag text alignment
 * values.
 */
package com.zalravik.SpinEngine;

import android.graphics.Typeface;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;

public class CSEFont {
	/**
	 * Alignments are bit flags, so a horizontal and a vertical one are ORed together: left plus
	 * vertical centre is 1 | 16 = 17.
	 */
	public static final int Text_AlignLeft = TextAlignment.kHAlignLeft.getValue() | TextAlignment.kVAlignCenter.getValue();
	public static final int Text_AlignCenter = TextAlignment.kHAlignCenter.getValue() | TextAlignment.kVAlignCenter.getValue();
	public static final int Text_AlignRight = TextAlignment.kHAlignRight.getValue() | TextAlignment.kVAlignCenter.getValue();

	public enum TextAlignment {
		kHAlignLeft(1), kHAlignCenter(2), kHAlignRight(4), kVAlignTop(8), kVAlignCenter(16), kVAlignBottom(32);

		final int value;

		TextAlignment(int value) { this.value = value; }

		public int getValue() { return value; }
	}

	/** The loaded face, the default one until Create succeeds. */
	Typeface typeface = Typeface.DEFAULT;

	public CSEFont() {}

	public void Create(String path) {
		// Typeface.createFromAsset throws a RuntimeException for a missing asset; the error is
		// logged and the previous face is kept.
		try {
			typeface = Typeface.createFromAsset(AppView.GetInstance().getContext().getAssets(), path);
		} catch (RuntimeException e) {
			AppDelegate.LogError("missing font " + path);
		}
	}
}
