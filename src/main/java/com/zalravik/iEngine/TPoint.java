/*
 * An integer point; the third constructor copies another point's coordinates.
 */
package com.zalravik.iEngine;

public class TPoint {
	public int x, y;

	public TPoint() {}
	public TPoint(int x, int y) { this.x = x; this.y = y; }
	public TPoint(TPoint p) { x = p.x; y = p.y; }
}
