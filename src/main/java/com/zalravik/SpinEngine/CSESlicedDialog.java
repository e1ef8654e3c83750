package com.zalravik.SpinEngine;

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

	SliceDirection sliceDirection = SliceDirection.Slice_TopToBottomFromLeft;
	int numberOfSlices = 5;
	SECore.CSEReelEvent onSliceLand, onSliceBouncedBack;

	public CSESlicedDialog() {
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
