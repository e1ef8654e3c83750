/*
 * Owns the single screen window, a CSEWindow made along with the manager.
 */
package com.zalravik.iEngine;

import com.zalravik.SpinEngine.CSEWindow;

public class TWindowManager {
	final TWindow screen = new CSEWindow();

	public TWindow GetScreen() {
		return screen;
	}
}
