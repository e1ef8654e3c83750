/*
 * Animates a dialog's PopIn and PopOut by drawing its content several times, each copy clipped to
 * one strip and shifted along the strip's length. Update counts frames in step, fires the land and
 * bounce events while slicing in, and ends the transition through EndTransition. Render asks
 * Offset for each strip's shift, and PopIn/PopOut set slicing and reset step.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;

/** A dialog whose content slides in (PopIn) and out (PopOut) in strips, one after another, within its own bounds. */
public class CSESlicedDialog extends CSEDialog {
	public enum SliceDirection {
		Slice_TopToBottomFromLeft,
		Slice_TopToBottomFromRight,
		Slice_BottomToTopFromLeft,
		Slice_BottomToTopFromRight,
		Slice_LeftToRightFromTop,
		Slice_LeftToRightFromBottom,
		Slice_RightToLeftFromTop,
		Slice_RightToLeftFromBottom;

		public static SliceDirection forValue(int value) {
			return values()[value];
		}
	}

	/** Frames between the starts of two slices, frames a slice takes to cross, frames of its bounce. */
	static final int STAGGER = 4, TRAVEL = 15, BOUNCE = 8;

	SliceDirection sliceDirection = SliceDirection.Slice_TopToBottomFromLeft;
	int numberOfSlices = 5;
	SECore.CSEReelEvent onSliceLand, onSliceBouncedBack;
	/** 1 while slicing in, -1 while slicing out, else 0; frames since the slicing began. */
	int slicing, step;

	public CSESlicedDialog() {
	}

	@Override
	public void Update() {
		if (slicing != 0) {
			step++;
			// Land and bounce events fire only while slicing in; slice i lands at step 4i+15 and
			// finishes its bounce at 4i+23.
			for (int i = 0; i < numberOfSlices && slicing > 0; i++) {
				int t = step - i * STAGGER;
				if (t == TRAVEL && onSliceLand != null) onSliceLand.Process(i);
				if (t == TRAVEL + BOUNCE && onSliceBouncedBack != null) onSliceBouncedBack.Process(i);
			}
			// With 5 slices, slicing in ends at step 4·4+15+8 = 39 and slicing out at 31, once the
			// last slice has finished.
			if (step >= (numberOfSlices - 1) * STAGGER + TRAVEL + (slicing > 0 ? BOUNCE : 0)) {
				boolean in = slicing > 0;
				slicing = 0;
				EndTransition(in);
				// EndTransition may detach or disable the dialog; its children are then not
				// updated this frame.
				if (parent == null || !enabled) return;
			}
		}
		super.Update();
	}

	/** How far slice i lies from its place, 0..1 of the dialog's extent (negative while bouncing). */
	float Offset(int i) {
		int t = step - i * STAGGER;
		if (slicing < 0) return Math.max(0, Math.min(1, t / (float)TRAVEL));
		if (t < TRAVEL) return 1 - Math.max(0, t) / (float)TRAVEL;
		// The bounce is a half sine of height 0.05: at t = TRAVEL+4 the offset is 0.05, pushing
		// the strip 5% of the dialog's extent back toward the side it came from.
		return t < TRAVEL + BOUNCE ? 0.05f * (float)Math.sin(Math.PI * (t - TRAVEL) / BOUNCE) : 0;
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		if (slicing == 0) {
			super.Render(canvas, alpha);
			return;
		}
		// The first four directions cut vertical columns that slide vertically, the last four cut
		// horizontal rows that slide sideways. Odd ordinals within each four number the strips
		// from the right or bottom. The last two of each four start below or to the right, giving
		// a positive shift.
		boolean columns = sliceDirection.ordinal() < 4;
		int o = sliceDirection.ordinal() % 4;
		boolean reversed = o % 2 == 1, fromFar = o >= 2;
		for (int i = 0; i < numberOfSlices; i++) {
			int k = reversed ? numberOfSlices - 1 - i : i;
			float d = Offset(i) * (columns ? height : width) * (fromFar ? 1 : -1);
			canvas.save();
			// Strip edges use integer math: width 500 with 5 slices puts strip 2 at 200..300.
			if (columns) canvas.clipRect(width * k / numberOfSlices, 0, width * (k + 1) / numberOfSlices, height);
			else canvas.clipRect(0, height * k / numberOfSlices, width, height * (k + 1) / numberOfSlices);
			canvas.translate(columns ? 0 : d, columns ? d : 0);
			super.Render(canvas, alpha);
			canvas.restore();
		}
	}

	@Override
	boolean IsTransitioning() {
		// While slicing out, the base fade-out must not close the dialog; the end of the
		// transition does.
		return slicing < 0;
	}

	@Override
	void Destroy() {
		slicing = 0;
		super.Destroy();
	}

	@Override
	public void PopIn() {
		Enable();
		slicing = 1;
		step = 0;
	}

	@Override
	public void PopOut() {
		slicing = -1;
		step = 0;
		autoDelete = true;
		// Dropping opaque lets the parent draw the windows behind again while the dialog slides
		// away.
		if (becomeOpaque) opaque = false;
	}

	public void SetSliceDirection(SliceDirection direction) {
		sliceDirection = direction;
	}

	public void SetNumberOfSlices(int count) {
		numberOfSlices = count;
	}

	public void SetOnSliceLand(SECore.CSEReelEvent event) {
		onSliceLand = event;
	}

	public void SetOnSliceBouncedBack(SECore.CSEReelEvent event) {
		onSliceBouncedBack = event;
	}
}
