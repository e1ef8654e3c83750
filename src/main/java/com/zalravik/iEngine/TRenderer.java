/*
 * Scales drawing into the bitmap AppView supplies so that callers work in design units. BeginDraw
 * and EndDraw must bracket each frame: only between them does GetCanvas return the canvas. EndDraw
 * undoes the scaling and can ask the view to redraw.
 */
package com.zalravik.iEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import com.zalravik.SpinEngine.SECoreRendering;

/** A thin wrapper of the Canvas that draws into the view's frame, in design units. */
public class TRenderer {
	static final TRenderer instance = new TRenderer();
	Bitmap frame;
	Canvas canvas;
	boolean drawing;

	public static TRenderer GetInstance() {
		return instance;
	}

	/** The canvas scaled to design units between BeginDraw and EndDraw, else null. */
	public Canvas GetCanvas() {
		return drawing ? canvas : null;
	}

	void SetFrame(Bitmap b) {
		frame = b;
		canvas = new Canvas(b);
	}

	public void BeginDraw(boolean clear) {
		// Until AppView sets a frame there is no canvas, and drawing stays off.
		if (canvas == null) return;
		drawing = true;
		canvas.save();
		// For example, a 1600-pixel-wide frame on 800 design units scales by 2; restore in EndDraw
		// undoes it.
		canvas.scale(frame.getWidth() / SECoreRendering.GetScreenWidth(), frame.getHeight() / SECoreRendering.GetScreenHeight());
		if (clear) canvas.drawColor(Color.BLACK);
	}

	public void Begin2d() {}

	public void End2d() {}

	public void EndDraw(boolean present) {
		if (!drawing) return;
		drawing = false;
		canvas.restore();
		if (present && AppView.instance != null) AppView.instance.invalidate();
	}
}
