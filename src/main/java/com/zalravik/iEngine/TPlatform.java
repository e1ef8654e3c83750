/*
 * Holds the platform state AppDelegate creates in onCreate: a clock of uptime milliseconds since
 * this object was made, the window manager, and the swipe handler AppView runs.
 */
package com.zalravik.iEngine;

import android.os.SystemClock;

public class TPlatform {
	static TPlatform instance;
	final long start = SystemClock.uptimeMillis();
	final TWindowManager windowManager = new TWindowManager();
	TEventHandler onSwipeFromRight;

	public static TPlatform GetInstance() {
		return instance;
	}

	public long Timer() {
		return SystemClock.uptimeMillis() - start;
	}

	public void SetOnSwipeFromRight(TEventHandler handler) {
		onSwipeFromRight = handler;
	}

	public TWindowManager GetWindowManager() {
		return windowManager;
	}
}
