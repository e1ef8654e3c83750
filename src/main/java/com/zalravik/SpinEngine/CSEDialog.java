/*
 * A window that slides in from one screen edge to a target coordinate and back out. It also has a
 * backdrop level that eases toward its target and an optional self-closing timer. PopIn enables it
 * and sets popping, and each Update moves x or y by popupSpeed until the goal, where EndTransition
 * finishes. The timer sets autoDelete and starts a PopOut, so an expired dialog runs onRelease and
 * closes itself.
 */
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPlatform;

public class CSEDialog extends CSEWindow {
	public enum DialogDirection { Dialog_TopToBottom, Dialog_LeftToRight, Dialog_RightToLeft, Dialog_BottomToTop }

	DialogDirection direction = DialogDirection.Dialog_LeftToRight;
	float target;
	int popupSpeed = 25;
	/** 1 while popping in, -1 while popping out, else 0. */
	int popping;
	boolean becomeOpaque;
	/**
	 * Platform timer value in ms at which the dialog expires; -1 means no timer.
	 */
	long expireAt = -1;
	float backdropTarget = 1, backdropSpeed = 0.05f;
	int borderX, borderY;
	SECore.CSEEvent onTransitionEnd, onRelease, onTimerExpire;

	public CSEDialog() {}

	public CSEDialog(boolean flag) {}

	@Override
	public void Update() {
		// expireAt is cleared first so the expiry runs only once.
		if (expireAt >= 0 && TPlatform.GetInstance().Timer() >= expireAt) {
			expireAt = -1;
			if (onTimerExpire != null) onTimerExpire.Process();
			autoDelete = true;
			PopOut();
		}
		// The backdrop moves by backdropSpeed a frame and is clamped so it lands exactly on the
		// target; going from 1 to 0.5 at 0.05 takes 10 frames.
		if (backdrop != backdropTarget)
			backdrop = backdrop < backdropTarget ? Math.min(backdropTarget, backdrop + backdropSpeed) : Math.max(backdropTarget, backdrop - backdropSpeed);
		if (popping != 0) {
			boolean vertical = direction == DialogDirection.Dialog_TopToBottom || direction == DialogDirection.Dialog_BottomToTop;
			// Popping in heads to target; popping out heads to just off-screen.
			float goal = popping > 0 ? target : OutCoordinate();
			int pos = vertical ? y : x;
			// The move is clamped so the last step stops on the goal: at x 80 with goal 100 and
			// speed 25, x becomes 100.
			int next = pos < goal ? (int)Math.min(goal, pos + popupSpeed) : (int)Math.max(goal, pos - popupSpeed);
			if (vertical) y = next;
			else x = next;
			// The goal is truncated because positions are ints, so a fractional target still ends
			// the slide.
			if (next == (int)goal) {
				EndTransition(popping > 0);
				// EndTransition may have closed the dialog, and returning then skips the base
				// Update on a detached or disabled window.
				if (parent == null || !enabled) return;
			}
		}
		super.Update();
	}

	/** Where PopOut goes: just off the screen on the side the dialog comes from. */
	float OutCoordinate() {
		switch (direction) {
			case Dialog_TopToBottom: return -height;
			case Dialog_BottomToTop: return SECoreRendering.designHeight;
			case Dialog_RightToLeft: return SECoreRendering.designWidth;
			default: return -width;
		}
	}

	/** Ends a PopIn (in) or PopOut: opacity, OnTransitionEnd, and after PopOut OnRelease and destroy (auto-delete) or disable. */
	void EndTransition(boolean in) {
		popping = 0;
		if (in && becomeOpaque) opaque = true;
		if (onTransitionEnd != null) onTransitionEnd.Process();
		if (in) return;
		if (autoDelete && onRelease != null) onRelease.Process();
		Close();
	}

	@Override
	boolean IsTransitioning() {
		// Only popping out counts as a transition.
		return popping < 0;
	}

	@Override
	void Destroy() {
		// Clearing the slide and the timer keeps Update from resuming them later.
		popping = 0;
		expireAt = -1;
		super.Destroy();
	}

	public void PopIn() {
		Enable();
		popping = 1;
	}

	public void PopOut() {
		popping = -1;
		if (becomeOpaque) opaque = false;
	}

	public void SetMovingDirection(DialogDirection d) {
		direction = d;
	}

	public void SetTargetCoordinate(float t) {
		target = t;
	}

	public void SetPopupSpeed(int speed) {
		popupSpeed = speed;
	}

	public void SetAutoExpireInterval(int ms) {
		// The interval counts from this call on the platform timer.
		expireAt = TPlatform.GetInstance().Timer() + ms;
	}

	public void SetOnTransitionEnd(SECore.CSEEvent e) {
		onTransitionEnd = e;
	}

	public void SetOnFadeEnd(SECore.CSEEvent e) {
		onFadeEnd = e;
	}

	public void SetOnRelease(SECore.CSEEvent e) {
		onRelease = e;
	}

	public void SetOnTimerExpire(SECore.CSEEvent e) {
		onTimerExpire = e;
	}

	public void FadeBackground() {
		FadeBackground(1, 0.5f);
	}

	public void FadeBackground(float from, float to) {
		FadeBackground(from, to, 0.05f);
	}

	public void FadeBackground(float from, float to, float speed) {
		backdrop = from;
		backdropTarget = to;
		backdropSpeed = speed;
	}

	public void SetBecomeOpaque(boolean on) {
		becomeOpaque = on;
	}

	public void SetFadeSpeed(float speed) {
		fadeSpeed = speed;
	}

	public void SetBorder(int x, int y) {
		borderX = x;
		borderY = y;
	}
}
