/*
 * Animates a dialog's PopIn and PopOut by rendering its content into an offscreen bitmap each
 * frame and drawing that bitmap back as a grid of tiles scaled about their centres. Wave gives
 * each tile's delay along the chosen direction. Update ends the transition after SPREAD+GROW
 * frames, and PopIn/PopOut set tiling and reset step.
 */
package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;

/** A dialog whose content grows in (PopIn) or shrinks away (PopOut) as a grid of tiles, in a wave along the tile direction. Full screen unless bounds are set. */
public class CSETileDialog extends CSEDialog {
	public enum TileDirection {
		Tile_TopToBottom,
		Tile_BottomToTop,
		Tile_LeftToRight,
		Tile_RightToLeft,
		Tile_TopLeftToBottomRight,
		Tile_TopRightToBottomLeft,
		Tile_BottomLeftToTopRight,
		Tile_BottomRightToTopLeft;

		public static TileDirection forValue(int value) {
			return values()[value];
		}
	}

	/** Frames the wave takes to cross the grid, frames one tile takes to grow or shrink. */
	static final int SPREAD = 20, GROW = 10;

	TileDirection tileDirection = TileDirection.Tile_TopToBottom;
	int tileCols = 20, tileRows = 15;
	/** 1 while tiling in, -1 while tiling out, else 0; frames since the tiling began. */
	int tiling, step;
	Bitmap content;

	public CSETileDialog() {
		SetBounds(0, 0, SECoreRendering.designWidth, SECoreRendering.designHeight);
	}

	@Override
	public void Update() {
		// Both directions take 30 frames: the last tile starts at frame 20 and needs 10 more to
		// finish.
		if (tiling != 0 && ++step >= SPREAD + GROW) {
			boolean in = tiling > 0;
			tiling = 0;
			// The bitmap is dropped once tiling stops, so its memory is not kept.
			content = null;
			EndTransition(in);
			// EndTransition may detach or disable the dialog; its children then skip this frame's
			// update.
			if (parent == null || !enabled) return;
		}
		super.Update();
	}

	/** Where tile (c,r) lies along the wave, 0..1. */
	float Wave(int c, int r) {
		// A single column or row counts as position 0, which also avoids dividing by zero; with 20
		// columns, column 19 gives h = 1.
		float h = tileCols > 1 ? c / (tileCols - 1f) : 0, v = tileRows > 1 ? r / (tileRows - 1f) : 0;
		switch (tileDirection) {
			case Tile_TopToBottom: return v;
			case Tile_BottomToTop: return 1 - v;
			case Tile_LeftToRight: return h;
			case Tile_RightToLeft: return 1 - h;
			// Diagonals average both axes, so the far corner still reaches 1.
			case Tile_TopLeftToBottomRight: return (h + v) / 2;
			case Tile_TopRightToBottomLeft: return (1 - h + v) / 2;
			case Tile_BottomLeftToTopRight: return (h + 1 - v) / 2;
			default: return (2 - h - v) / 2;
		}
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		if (tiling == 0) {
			super.Render(canvas, alpha);
			return;
		}
		// The content is drawn once at its screen place into a bitmap, then copied tile by tile.
		TPoint a = AbsolutePos();
		// The bitmap is design-screen size so the content can be drawn at its screen position; it
		// is reused for the whole transition and erased each frame.
		if (content == null) content = Bitmap.createBitmap(SECoreRendering.designWidth, SECoreRendering.designHeight, Bitmap.Config.ARGB_8888);
		content.eraseColor(Color.TRANSPARENT);
		Canvas c = new Canvas(content);
		c.translate(a.x, a.y);
		super.Render(c, alpha);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int r = 0; r < tileRows; r++)
			for (int col = 0; col < tileCols; col++) {
				// A tile's scale rises over GROW frames once the wave reaches it: wave 0.5 at step
				// 15 gives (15-10)/10 = 0.5. Tiling out inverts the scale, so tiles shrink in the
				// same order.
				float s = Math.max(0, Math.min(1, (step - Wave(col, r) * SPREAD) / GROW));
				if (tiling < 0) s = 1 - s;
				if (s <= 0) continue;
				// Tile edges use integer math: width 800 with 20 columns makes 40-unit tiles.
				int x1 = width * col / tileCols, x2 = width * (col + 1) / tileCols;
				int y1 = height * r / tileRows, y2 = height * (r + 1) / tileRows;
				float cx = (x1 + x2) / 2f, cy = (y1 + y2) / 2f, hw = (x2 - x1) * s / 2, hh = (y2 - y1) * s / 2;
				// The source rectangle sits at the screen position used for the bitmap; the
				// destination uses local coordinates because the canvas is already translated to
				// the dialog.
				canvas.drawBitmap(content, new Rect(x1 + a.x, y1 + a.y, x2 + a.x, y2 + a.y), new RectF(cx - hw, cy - hh, cx + hw, cy + hh), p);
			}
	}

	@Override
	boolean IsTransitioning() {
		// While tiling out, the base fade-out must not close the dialog; the end of the transition
		// does.
		return tiling < 0;
	}

	@Override
	void Destroy() {
		tiling = 0;
		content = null;
		super.Destroy();
	}

	@Override
	public void PopIn() {
		Enable();
		tiling = 1;
		step = 0;
	}

	@Override
	public void PopOut() {
		tiling = -1;
		step = 0;
		autoDelete = true;
		// Dropping opaque lets the parent draw the windows behind again during the shrink.
		if (becomeOpaque) opaque = false;
	}

	public void SetNumberOfTiles(int cols, int rows) {
		tileCols = cols;
		tileRows = rows;
	}

	public void SetTileDirection(TileDirection direction) {
		tileDirection = direction;
	}
}
