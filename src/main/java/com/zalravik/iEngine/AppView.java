/*
 * The view that shows the engine's frame. When it gets a real size it hands the renderer a bitmap
 * of that size and tells SECore the view is ready. Each draw asks SECore to render into that
 * bitmap, then copies it to the screen. Touches are scaled from view pixels to the engine's screen
 * size before SECore gets them. A leftward drag that starts in the rightmost 40 units fires the
 * platform's swipe handler.
 */
package com.zalravik.iEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;

public class AppView extends View {
	static AppView instance;
	float swipeStartX = -1;

	public AppView(Context context) {
		this(context, null);
	}

	public AppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
	}

	public static AppView GetInstance() {
		return instance;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w <= 0 || h <= 0) return;
		TRenderer.instance.SetFrame(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		SECore.OnViewReady();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (TRenderer.instance.frame == null) return;
		SECore.OnDraw();
		canvas.drawBitmap(TRenderer.instance.frame, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (getWidth() == 0 || getHeight() == 0) return true;
		// For example, with 800 design units on a 1600-pixel-wide view, a touch at pixel 1200
		// becomes x 600.
		float x = e.getX() * SECoreRendering.GetScreenWidth() / getWidth();
		float y = e.getY() * SECoreRendering.GetScreenHeight() / getHeight();
		int action = e.getActionMasked();
		// swipeStartX of -1 means no swipe is armed; a down near the right edge arms it, and a
		// drag of 100 units to the left fires the handler once and disarms it.
		if (action == MotionEvent.ACTION_DOWN)
			swipeStartX = x >= SECoreRendering.GetScreenWidth() - 40 ? x : -1;
		else if (action == MotionEvent.ACTION_MOVE && swipeStartX >= 0 && swipeStartX - x >= 100) {
			swipeStartX = -1;
			TPlatform p = TPlatform.instance;
			if (p != null && p.onSwipeFromRight != null) p.onSwipeFromRight.Process();
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			SECore.OnTouch(action, new TPoint((int)x, (int)y));
		return true;
	}
}
