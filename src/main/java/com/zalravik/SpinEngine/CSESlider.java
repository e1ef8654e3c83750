/*
 * Maps a horizontal touch to an integer position and draws a knob image at the matching place.
 * TouchDown takes the touch and sets the position the same way TouchMove does, so tapping jumps
 * the knob. TouchUp reports the release through the click event.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;

/** A horizontal slider: its knob image, full height, travels the window's width; a touch or drag sets the position 0..max, the release fires the click event. */
public class CSESlider extends CSEWindow {
	CSETexture sliderImage;
	int maxPosition, position;
	SECore.CSEEvent onClick;

	public CSESlider() {
	}

	/** The knob's width in design units. */
	int KnobWidth() {
		return sliderImage.GetWidth();
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		if (sliderImage.bitmap != null) {
			Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
			p.setAlpha((int)(255 * Math.max(0, Math.min(1, colorA * alpha))));
			// The knob's left edge spans 0..width-knob: width 300, knob 40, max 10 and position 5
			// give 130.
			float left = (width - KnobWidth()) * position / (float)maxPosition;
			canvas.drawBitmap(sliderImage.bitmap, null, new RectF(left, 0, left + KnobWidth(), height), p);
		}
		super.Render(canvas, alpha);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		TouchMove(p);
		return true;
	}

	@Override
	public boolean TouchMove(TPoint p) {
		// Centres the knob under the finger: x = 150 on the same slider gives (150-20)/260 = 0.5,
		// so position 5. Clamping keeps touches beyond the ends at 0 or max.
		float f = (p.x - KnobWidth() / 2f) / (width - KnobWidth());
		position = Math.round(Math.max(0, Math.min(1, f)) * maxPosition);
		return true;
	}

	@Override
	public boolean TouchUp(TPoint p) {
		// Fires even when the finger lifts outside the slider or the touch is cancelled.
		if (onClick != null) onClick.Process();
		return true;
	}

	public void SetSliderImage(CSETexture texture) {
		sliderImage = texture;
	}

	public void SetMaxPosition(int max) {
		maxPosition = max;
	}

	public void SetOnClick(SECore.CSEEvent event) {
		onClick = event;
	}

	public int GetPosition() {
		return position;
	}

	public void SetPosition(int position) {
		this.position = position;
	}
}
