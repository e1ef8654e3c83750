/*
 * Covers the design screen with black that deepens each frame, runs the finish event at full
 * black, then moves itself to the top of its parent so whatever the event added stays hidden. It
 * then lightens back to clear and destroys itself. Update drives the level, Render draws it, and
 * TouchDown swallows every touch.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.zalravik.iEngine.TPoint;

/** Fades the screen to black, calls the finish event, brings itself to the front and fades back in, then removes itself. Takes all input meanwhile. */
public class CSEScreenFade extends CSEWindow {
	float level;
	int phase = 1;
	SECore.CSEEvent onFadeFinish;

	public CSEScreenFade() {
		SetBounds(0, 0, SECoreRendering.designWidth, SECoreRendering.designHeight);
		modal = true;
		fadeSpeed = 0.033f;
	}

	@Override
	public void Update() {
		// At the default 0.033 per frame the level reaches 1 on the 31st frame (0.033 × 31 ≈
		// 1.02), and falls back to 0 in as many frames.
		level += phase * fadeSpeed;
		if (phase > 0 && level >= 1) {
			level = 1;
			phase = -1;
			if (onFadeFinish != null) onFadeFinish.Process();
			BringToFront();
		}
		else if (phase < 0 && level <= 0) {
			SECore.DestroyGameWindow(this);
			return;
		}
		super.Update();
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		Paint p = new Paint();
		p.setColor(Color.argb(Math.max(0, Math.min(1, level * alpha)), 0, 0, 0));
		TPoint a = AbsolutePos();
		// Offsetting by the window's screen position makes the rectangle cover the whole design
		// screen wherever the window sits.
		canvas.drawRect(-a.x, -a.y, -a.x + SECoreRendering.designWidth, -a.y + SECoreRendering.designHeight, p);
		super.Render(canvas, alpha);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		return true;
	}

	public void SetFadeSpeed(float speed) {
		fadeSpeed = speed;
	}

	public void SetOnFadeFinish(SECore.CSEEvent e) {
		onFadeFinish = e;
	}
}
