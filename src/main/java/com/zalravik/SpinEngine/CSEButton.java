/*
 * A clickable image whose texture frame follows its state: Render picks the disabled, pressed or
 * normal frame index before the base image draws it. TouchDown marks it pressed and fires
 * onMouseDown. TouchMove keeps it pressed only while the point stays inside. TouchUp clears
 * pressed, fires onMouseUp, then fires onClick only if the release lands inside an active button.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import com.zalravik.iEngine.TPoint;

public class CSEButton extends CSEImage {
	int normalID, mouseoverID, mousedownID, disabledID;
	boolean active = true, pressed;
	SECore.CSEEvent onClick;
	SECore.CSEMouseEvent onMouseDown, onMouseUp;

	public CSEButton() {
		super();
	}

	public CSEButton(CSETexture t) {
		super(t);
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		// The frame is chosen again on every render, and disabled takes precedence over pressed,
		// so an inactive button always shows disabledID.
		frame = !active ? disabledID : pressed ? mousedownID : normalID;
		super.Render(canvas, alpha);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		if (!active) return false;
		pressed = true;
		if (onMouseDown != null) onMouseDown.Process(p, false);
		return true;
	}

	@Override
	public boolean TouchMove(TPoint p) {
		pressed = Inside(p);
		return true;
	}

	@Override
	public boolean TouchUp(TPoint p) {
		pressed = false;
		// onMouseUp runs before the click test, so it fires even when the release is outside or
		// the button is inactive.
		if (onMouseUp != null) onMouseUp.Process(p, false);
		SECore.CSEEvent e = onClick;
		if (active && Inside(p) && e != null) e.Process();
		return true;
	}

	/**
	 * Points are in the button's own coordinates: 0 to width and 0 to height, with the right and
	 * bottom edges excluded.
	 */
	boolean Inside(TPoint p) {
		return p.x >= 0 && p.y >= 0 && p.x < width && p.y < height;
	}

	public CSEImageSet GetImageSet() {
		return set;
	}

	public void SetNormalID(int id) {
		normalID = id;
	}

	public void SetMouseoverID(int id) {
		mouseoverID = id;
	}

	public void SetMousedownID(int id) {
		mousedownID = id;
	}

	public void SetDisabledID(int id) {
		disabledID = id;
	}

	public void SetonClick(SECore.CSEEvent e) {
		onClick = e;
	}

	public void SetonMouseDown(SECore.CSEMouseEvent e) {
		onMouseDown = e;
	}

	public void SetonMouseUp(SECore.CSEMouseEvent e) {
		onMouseUp = e;
	}

	public void SetActive() {
		active = true;
	}

	public void SetActive(boolean on) {
		active = on;
		// Disabling also drops the pressed state, so a touch in progress cannot leave the button
		// drawn pressed.
		if (!on) pressed = false;
	}

	public boolean IsActive() {
		return active;
	}
}
