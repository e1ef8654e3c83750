/*
 * A float 2D vector with public coordinates, zero by default.
 */
package com.zalravik.iEngine;

public class TVec2 {
	public float x, y;

	public TVec2() {}
	public TVec2(float x, float y) { this.x = x; this.y = y; }
}
