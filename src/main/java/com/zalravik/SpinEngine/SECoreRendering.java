/*
 * Holds the design resolution in which all window coordinates are given, default 800×600. The
 * screen and full-screen windows copy it when built, so it needs to be set before they are
 * created; GetScreenWidth and GetScreenHeight return this design size, not device pixels.
 */
package com.zalravik.SpinEngine;

public class SECoreRendering {
	static int designWidth = 800, designHeight = 600;

	public static void SetScreenDesignSize(int w, int h) {
		designWidth = w;
		designHeight = h;
	}

	public static float GetScreenWidth() {
		return designWidth;
	}

	public static float GetScreenHeight() {
		return designHeight;
	}

	public static void Flush() {}

	public static void ChangeTexture() {}

	public static void ChangeBlendMode() {}
}
