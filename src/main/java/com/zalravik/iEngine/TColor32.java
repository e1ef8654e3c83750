/*
 * An RGBA color held as four public int channels.
 */
package com.zalravik.iEngine;

public class TColor32 {
	public int r, g, b, a;

	public TColor32(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; }
}
