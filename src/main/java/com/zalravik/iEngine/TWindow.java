/*
 * Base of the engine's windows; two windows are equal only when they are the same object.
 */
package com.zalravik.iEngine;

import com.zalravik.SpinEngine.CSEWindowSpider;

public abstract class TWindow {
	public boolean Equals(TWindow w) {
		return this == w;
	}

	public abstract void ForEachChild(CSEWindowSpider spider, boolean recursive);
}
