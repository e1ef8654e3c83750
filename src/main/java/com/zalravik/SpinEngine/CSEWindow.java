/*
 * Base of the window tree: each window holds its bounds relative to its parent and an ordered
 * child list in which the last child is topmost. SECore drives it each frame through Update
 * (fades, then children) and Render (children in order with inherited opacity). Touches are routed
 * through HitTest to the window that takes the touch-down. Fades and transitions end in Close,
 * which destroys or disables the window, and Destroy detaches it.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TWindow;
import java.util.ArrayList;

public class CSEWindow extends TWindow {
	protected int x, y, width, height;
	protected CSEWindow parent;
	/**
	 * Order matters: later children draw over earlier ones and are hit-tested first.
	 */
	protected final ArrayList<CSEWindow> children = new ArrayList<>();
	/**
	 * Touch-downs go only to the subtree of the topmost enabled modal window. An opaque window
	 * hides earlier siblings from rendering when fully visible and takes touches by default. With
	 * autoDelete set, Close destroys the window instead of disabling it.
	 */
	protected boolean enabled = true, modal, opaque, autoDelete;
	/** Own opacity 0..1 (SetAlpha, FadeIn/FadeOut); children inherit it. */
	protected float alpha = 1;
	/** Tint of the window's own drawing, ARGB 0..1 (SetColor). */
	protected float colorA = 1, colorR = 1, colorG = 1, colorB = 1;
	/** Brightness of everything drawn behind this window, 1 = untouched (background fades). */
	protected float backdrop = 1;
	/**
	 * Alpha change per frame; 0.05 fades fully in 20 frames.
	 */
	protected float fadeSpeed = 0.05f;
	/**
	 * 1 while fading in, -1 while fading out, 0 when still.
	 */
	int fading;
	SECore.CSEEvent onFadeEnd;
	String name;

	public CSEWindow() {}

	/** Called once per frame on every attached enabled window, parents before children: own animations, then the children. */
	public void Update() {
		if (fading != 0) {
			alpha += fading * fadeSpeed;
			if (alpha >= 1 && fading > 0) {
				alpha = 1;
				fading = 0;
			}
			else if (alpha <= 0 && fading < 0) {
				alpha = 0;
				fading = 0;
				// The event runs while the window is still attached; closing happens only
				// afterwards.
				SECore.CSEEvent e = onFadeEnd;
				if (e != null) e.Process();
				// A window whose transition is running is left for the transition to close.
				if (!IsTransitioning()) Close();
			}
		}
		UpdateChildren();
	}

	/** Updates the enabled children still attached here, over a copy (callbacks change the tree). */
	protected void UpdateChildren() {
		// A child destroyed or moved elsewhere by an earlier sibling's callback no longer has this
		// parent and is skipped.
		for (CSEWindow c : new ArrayList<>(children))
			if (c.parent == this && c.enabled) c.Update();
	}

	/** Draws the window: canvas translated so (0,0) is its top-left in design units; alpha = its effective opacity (inherited x own). Default: the enabled children. */
	public void Render(Canvas canvas, float alpha) {
		int first = 0;
		// The topmost enabled, opaque and fully visible child hides everything below it, so
		// drawing starts there.
		for (int i = children.size() - 1; i > 0; i--) {
			CSEWindow c = children.get(i);
			if (c.enabled && c.opaque && c.alpha >= 1) { first = i; break; }
		}
		for (int i = first; i < children.size(); i++) {
			CSEWindow c = children.get(i);
			if (!c.enabled) continue;
			if (c.backdrop < 1) {
				TPoint a = AbsolutePos();
				Paint p = new Paint();
				// A backdrop of 0.4 lays black at alpha 0.6 over the whole design screen before
				// the child is drawn.
				p.setColor(Color.argb(1 - c.backdrop, 0, 0, 0));
				canvas.drawRect(-a.x, -a.y, -a.x + SECoreRendering.designWidth, -a.y + SECoreRendering.designHeight, p);
			}
			canvas.save();
			canvas.translate(c.x, c.y);
			// Opacity multiplies down the tree: 0.5 inherited and 0.5 own gives 0.25.
			c.Render(canvas, alpha * c.alpha);
			canvas.restore();
		}
	}

	/** Touch-down in local coordinates; return true to take the touch (then move/up come here). */
	public boolean TouchDown(TPoint p) {
		// An opaque window swallows touches even without handling them.
		return opaque;
	}

	/** Touch-move of a touch this window took, local coordinates. */
	public boolean TouchMove(TPoint p) {
		return false;
	}

	/** Touch-up of a touch this window took, local coordinates (may lie outside the window). */
	public boolean TouchUp(TPoint p) {
		return false;
	}

	/** True while a transition (e.g. a dialog's PopOut) will close the window itself. */
	boolean IsTransitioning() {
		return false;
	}

	/** Ends a fade-out or transition: destroyed if auto-delete, else disabled. */
	void Close() {
		if (autoDelete) SECore.DestroyGameWindow(this);
		else Disable();
	}

	/** Detaches the window (DestroyGameWindow); subclasses may release more. */
	void Destroy() {
		fading = 0;
		if (parent != null) parent.children.remove(this);
		parent = null;
	}

	/** The deepest enabled window under p (p in this window's parent coordinates) that takes the touch. */
	CSEWindow HitTest(TPoint p) {
		// Converts to this window's coordinates, in which its children's positions are given.
		TPoint l = new TPoint(p.x - x, p.y - y);
		for (int i = children.size() - 1; i >= 0; i--) {
			CSEWindow c = children.get(i);
			if (!c.enabled) continue;
			// Children are tried topmost first, even outside this window's bounds.
			CSEWindow w = c.HitTest(l);
			if (w != null) return w;
		}
		// TouchDown runs during the hit test, so this call is the actual delivery of the
		// touch-down.
		if (l.x >= 0 && l.y >= 0 && l.x < width && l.y < height && TouchDown(l)) return this;
		return null;
	}

	/** The window's top-left in screen coordinates. */
	protected TPoint AbsolutePos() {
		TPoint p = new TPoint();
		// Sums the offsets up to the root.
		for (CSEWindow w = this; w != null; w = w.parent) {
			p.x += w.x;
			p.y += w.y;
		}
		return p;
	}

	boolean IsAncestorOf(CSEWindow w) {
		// A window counts as its own ancestor.
		for (; w != null; w = w.parent)
			if (w == this) return true;
		return false;
	}

	/** The window's ARGB colour for drawing at opacity alpha. */
	protected int Argb(float alpha) {
		return Color.argb(Math.max(0, Math.min(1, colorA * alpha)), colorR, colorG, colorB);
	}

	@Override
	public void ForEachChild(CSEWindowSpider spider, boolean recursive) {
		// Iterates a copy so the callback may add or remove children; recursion still descends
		// into a child the callback removed.
		for (CSEWindow c : new ArrayList<>(children)) {
			spider.OnProcess.Process(c, spider.Caller);
			if (recursive) c.ForEachChild(spider, true);
		}
	}

	public void SetBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}

	public void SetBoundsRect(int x1, int y1, int x2, int y2) {
		// Corners (10,20,110,70) give width 100 and height 50.
		SetBounds(x1, y1, x2 - x1, y2 - y1);
	}

	public void AdoptChild(CSEWindow c) {
		// A window has one parent and leaves the old one first; adopting an existing child moves
		// it to the end, on top, which BringToFront relies on.
		if (c.parent != null) c.parent.children.remove(c);
		c.parent = this;
		children.add(c);
	}

	public void AdoptChild(CSEWindow c, boolean owned) {
		AdoptChild(c);
	}

	public void BringToFront() {
		if (parent != null) parent.AdoptChild(this);
	}

	public void Enable() {
		enabled = true;
	}

	public void Disable() {
		enabled = false;
	}

	public boolean IsEnabled() {
		return enabled;
	}

	public void SetModal(boolean modal) {
		this.modal = modal;
	}

	public void SetOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public void SetAlpha(float a) {
		alpha = a;
	}

	public void SetColor(float a, float r, float g, float b) {
		colorA = a;
		colorR = r;
		colorG = g;
		colorB = b;
	}

	public void FadeIn() {
		Enable();
		// Starts from transparent even if the window was visible.
		alpha = 0;
		fading = 1;
	}

	public void FadeOut() {
		fading = -1;
	}

	public void SetAutoDelete() {
		autoDelete = true;
	}

	public void SetAutoDelete(boolean on) {
		autoDelete = on;
	}

	public void SetWindowPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public TPoint GetWindowPos() {
		return new TPoint(x, y);
	}

	public void SetWindowSize(int w, int h) {
		width = w;
		height = h;
	}

	public int GetWindowHeight() {
		return height;
	}

	public void ClientToScreen(TPoint p) {
		TPoint a = AbsolutePos();
		p.x += a.x;
		p.y += a.y;
	}

	public void SetWindowDepth(CSEWindow other) {
		if (other.parent == null) return;
		// Removing first keeps the index right when both windows share a parent; this window ends
		// up directly below other.
		if (parent != null) parent.children.remove(this);
		parent = other.parent;
		parent.children.add(parent.children.indexOf(other), this);
	}
}
