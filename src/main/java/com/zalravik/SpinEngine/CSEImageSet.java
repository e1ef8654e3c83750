/*
 * Slices a texture into a grid of equal frames and maps a frame index to its source rectangle in
 * texture pixels.
 */
package com.zalravik.SpinEngine;

import android.graphics.Rect;

/** The frames of a texture: patterns of patternWidth x patternHeight (0 = the whole texture), left to right, then top to bottom. */
public class CSEImageSet {
	CSETexture texture;
	int patternWidth, patternHeight;

	public CSEImageSet(CSETexture texture, int patternWidth, int patternHeight) {
		this.texture = texture;
		this.patternWidth = patternWidth;
		this.patternHeight = patternHeight;
	}

	public void SetPatternWidth(int w) {
		patternWidth = w;
	}

	public void SetPatternHeight(int h) {
		patternHeight = h;
	}

	public int GetPatternCount() {
		// Rows times columns, each at least 1: a 256 x 128 texture with 64 x 64 frames has 4 x 2 =
		// 8 frames.
		return Columns() * Math.max(1, texture == null ? 1 : texture.GetHeight() / FrameHeight());
	}

	/** Width of one frame in texture pixels. */
	public int FrameWidth() {
		// The result is at least 1 px, so the divisions in Columns and GetPatternCount never
		// divide by zero.
		return patternWidth > 0 ? patternWidth : Math.max(1, texture == null ? 0 : texture.GetWidth());
	}

	/** Height of one frame in texture pixels. */
	public int FrameHeight() {
		return patternHeight > 0 ? patternHeight : Math.max(1, texture == null ? 0 : texture.GetHeight());
	}

	int Columns() {
		return Math.max(1, texture == null ? 1 : texture.GetWidth() / FrameWidth());
	}

	/** The source rectangle of frame i in texture pixels (i wraps around the frame count). */
	public Rect GetFrameRect(int i) {
		int n = GetPatternCount();
		// The double modulo keeps negative indices in range: -1 on 8 frames gives 7.
		i = ((i % n) + n) % n;
		// Frames run row by row: with 4 columns, frame 5 is column 1, row 1.
		int fx = (i % Columns()) * FrameWidth(), fy = (i / Columns()) * FrameHeight();
		return new Rect(fx, fy, fx + FrameWidth(), fy + FrameHeight());
	}
}
