/*
 * A window that draws one frame of a texture, with optional looped animation, tinting, a drop
 * shadow, flashing, a coloured background and tappable hotspots. Update advances the frame and
 * steps any bounds interpolation set by SetScaling before the base update. Render fills the
 * background, then draws the current frame through DrawFrame. Touches go to the hotspots first,
 * newest on top; a TouchDown that hits no hotspot falls back to the base window.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import java.util.ArrayList;

public class CSEImage extends CSEWindow {
	CSEImageSet set;
	/**
	 * frame is fractional, so an animSpeed below 1 holds each frame for several updates; 0.25
	 * shows each frame for 4 updates.
	 */
	float frame, animSpeed = 0.25f;
	boolean animating, shadow, flashing;
	Rect subRect;
	TRect backgroundRect;
	int backgroundColor;
	final ArrayList<TRect> hotspotRects = new ArrayList<>();
	final ArrayList<SECore.CSEEvent> hotspotEvents = new ArrayList<>();
	int pressedHotspot = -1;
	TRect scaleFrom, scaleTo;
	float scaleSteps, scaleStep;

	public CSEImage() {
		this(null, 0, 0, false);
	}

	public CSEImage(CSETexture t) {
		this(t, 0, 0, false);
	}

	public CSEImage(CSETexture t, int frameW) {
		this(t, frameW, 0, false);
	}

	public CSEImage(CSETexture t, int frameW, int frameH) {
		this(t, frameW, frameH, false);
	}

	public CSEImage(CSETexture t, int frameW, int frameH, boolean flag) {
		set = new CSEImageSet(t, frameW, frameH);
		// The window takes the size of one frame only when the texture is loaded; otherwise the
		// caller sets the size.
		if (t != null && t.bitmap != null) SetWindowSize(set.FrameWidth(), set.FrameHeight());
	}

	@Override
	public void Update() {
		if (animating) {
			frame += animSpeed;
			// Wrapping by subtraction keeps the fractional part, so 3.75 + 0.25 on four frames
			// gives 0.
			if (frame >= set.GetPatternCount()) frame -= set.GetPatternCount();
		}
		if (scaleTo != null) {
			scaleStep++;
			// Bounds move linearly from scaleFrom to scaleTo over scaleSteps updates, and clearing
			// scaleTo ends the scaling.
			float f = Math.min(1, scaleStep / scaleSteps);
			SetBounds(Lerp(scaleFrom.x1, scaleTo.x1, f), Lerp(scaleFrom.y1, scaleTo.y1, f), Lerp(scaleFrom.x2, scaleTo.x2, f), Lerp(scaleFrom.y2, scaleTo.y2, f));
			if (f >= 1) scaleTo = null;
		}
		super.Update();
	}

	static int Lerp(int a, int b, float f) {
		// Rounding instead of truncating makes the last step land exactly on b.
		return Math.round(a + (b - a) * f);
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		if (Color.alpha(backgroundColor) > 0) {
			Paint p = new Paint();
			p.setColor(backgroundColor);
			// The background's own alpha is scaled by the inherited alpha.
			p.setAlpha((int)(Color.alpha(backgroundColor) * alpha));
			if (backgroundRect != null) {
				// backgroundRect is in screen coordinates, so it is shifted by the window's
				// absolute position into the local canvas.
				TPoint a = AbsolutePos();
				canvas.drawRect(backgroundRect.x1 - a.x, backgroundRect.y1 - a.y, backgroundRect.x2 - a.x, backgroundRect.y2 - a.y, p);
			}
			else canvas.drawRect(0, 0, width, height, p);
		}
		// While flashing, the frame shows for 250 ms and hides for 250 ms, timed by the platform
		// timer.
		if (!flashing || TPlatform.GetInstance().Timer() / 250 % 2 == 0)
			DrawFrame(canvas, alpha, (int)frame);
		super.Render(canvas, alpha);
	}

	/** Draws frame i of the texture (or the sub-rectangle) stretched over the window, tinted, with its shadow. */
	void DrawFrame(Canvas canvas, float alpha, int i) {
		CSETexture t = set.texture;
		if (t == null || t.bitmap == null) return;
		// A sub-rectangle replaces frame selection entirely.
		Rect src = subRect != null ? subRect : set.GetFrameRect(i);
		RectF dst = new RectF(0, 0, width, height);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (shadow) {
			// A lighting filter with zero multiply turns the image black; it is drawn at up to
			// 100/255 alpha, 5 px down and to the right.
			p.setColorFilter(new LightingColorFilter(0, 0));
			p.setAlpha((int)(100 * alpha));
			canvas.save();
			canvas.translate(5, 5);
			canvas.drawBitmap(t.bitmap, src, dst, p);
			canvas.restore();
		}
		// A tint multiplies each channel; a full white colour skips the filter.
		p.setColorFilter(colorR < 1 || colorG < 1 || colorB < 1 ? new LightingColorFilter(Color.rgb(colorR, colorG, colorB), 0) : null);
		p.setAlpha((int)(255 * Math.max(0, Math.min(1, colorA * alpha))));
		canvas.drawBitmap(t.bitmap, src, dst, p);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		// The search runs newest first, so later hotspots sit on top of earlier ones.
		for (int i = hotspotRects.size() - 1; i >= 0; i--)
			if (hotspotRects.get(i).Contains(p)) {
				pressedHotspot = i;
				return true;
			}
		return super.TouchDown(p);
	}

	@Override
	public boolean TouchUp(TPoint p) {
		int i = pressedHotspot;
		pressedHotspot = -1;
		// A hotspot click needs press and release on the same hotspot; otherwise false is returned
		// and the base TouchUp is not reached.
		if (i < 0 || i >= hotspotRects.size() || !hotspotRects.get(i).Contains(p)) return false;
		hotspotEvents.get(i).Process();
		return true;
	}

	public void SetGraphic(CSETexture t) {
		// The window size is not recomputed for the new texture.
		set.texture = t;
	}

	public void AddHotspot(TRect corners, SECore.CSEEvent onClick) {
		hotspotRects.add(corners);
		hotspotEvents.add(onClick);
	}

	public void RemoveHotspot(int index) {
		if (index < 0 || index >= hotspotRects.size()) return;
		// Rects and events are parallel lists, so they are removed together to stay aligned.
		hotspotRects.remove(index);
		hotspotEvents.remove(index);
	}

	public void Draw() {
		// Draws outside the window tree onto the renderer's current canvas, translated to this
		// window's screen position; with no canvas nothing is drawn.
		Canvas canvas = TRenderer.GetInstance().GetCanvas();
		if (canvas == null) return;
		TPoint a = AbsolutePos();
		canvas.save();
		canvas.translate(a.x, a.y);
		Render(canvas, alpha);
		canvas.restore();
	}

	public void SetSubRect(boolean on, float x1, float y1, float x2, float y2) {
		subRect = on ? new Rect(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2)) : null;
	}

	public void SetBackgroundRect(TRect screenCorners) {
		backgroundRect = screenCorners;
	}

	public void SetBackgroundColor(float a, float r, float g, float b) {
		backgroundColor = Color.argb(a, r, g, b);
	}

	public void SetBackgroundColor(float brightness) {
		// This overload sets the backdrop level, not backgroundColor.
		backdrop = brightness;
	}

	public void SetScaling(TRect from, TRect to, float steps) {
		scaleFrom = from;
		scaleTo = to;
		// At least one step, so the division in Update never divides by zero.
		scaleSteps = Math.max(1, steps);
		scaleStep = 0;
		// The window jumps to the start bounds now, and the first Update already moves one step
		// toward scaleTo.
		SetBounds(from.x1, from.y1, from.x2, from.y2);
	}

	public void SetShadow() {
		shadow = true;
	}

	public void SetShadow(boolean on) {
		shadow = on;
	}

	public void SetCurrentFrame(float f) {
		frame = f;
	}

	public void SetAnimation(boolean play) {
		animating = play;
	}

	public void SetAnimation(boolean play, boolean b2, boolean b3) {
		animating = play;
	}

	public void SetAnimationSpeed(float framesPerTick) {
		animSpeed = framesPerTick;
	}

	public void SetFlashing(boolean on) {
		flashing = on;
	}

	public CSEImageSet GetAnimation() {
		return set;
	}
}
