/*
 * A two-state box drawn from one of two texture frames and flipped on release. TouchDown claims
 * every touch so the matching TouchUp comes here, and TouchUp toggles and fires onClick only when
 * the point is inside the box. SetCheckBoxImage must be called before the first Render, which
 * reads checkBoxImage directly.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;

/** A box that toggles when tapped; its image holds two frames side by side, unchecked then checked (0,0 = halves of the texture). */
public class CSECheckBox extends CSEWindow {
	CSEImageSet checkBoxImage;
	SECore.CSEEvent onClick;
	boolean checked;

	public CSECheckBox() {
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		if (checkBoxImage.texture.bitmap != null) {
			Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
			// The window colour alpha is multiplied by the inherited alpha and clamped to 0..1
			// before scaling to 0..255.
			p.setAlpha((int)(255 * Math.max(0, Math.min(1, colorA * alpha))));
			canvas.drawBitmap(checkBoxImage.texture.bitmap, checkBoxImage.GetFrameRect(checked ? 1 : 0), new RectF(0, 0, width, height), p);
		}
		super.Render(canvas, alpha);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		return true;
	}

	@Override
	public boolean TouchUp(TPoint p) {
		// A release outside returns false without toggling; p.x == width already counts as
		// outside.
		if (p.x < 0 || p.y < 0 || p.x >= width || p.y >= height) return false;
		checked = !checked;
		if (onClick != null) onClick.Process();
		return true;
	}

	public void SetCheckBoxImage(CSETexture texture, int frameW, int frameH) {
		// A frameW of 0 or less splits the texture width in half, so a 64 px wide texture gives
		// two 32 px frames.
		checkBoxImage = new CSEImageSet(texture, frameW > 0 ? frameW : texture.GetWidth() / 2, frameH);
	}

	public void SetOnClick(SECore.CSEEvent event) {
		onClick = event;
	}

	public boolean GetChecked() {
		return checked;
	}

	public void SetChecked(boolean checked) {
		this.checked = checked;
	}
}
