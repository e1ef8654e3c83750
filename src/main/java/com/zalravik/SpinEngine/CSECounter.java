/*
 * A label showing a number that climbs toward a target by a fixed step on each Update, printed
 * with two decimals by GetText.
 */
package com.zalravik.SpinEngine;

public class CSECounter extends CSELabel {
	double currentValue, targetValue, step;
	int speed = 50;

	public CSECounter(boolean flag) {
	}

	@Override
	public void Update() {
		// The value only rises step by step, and a target below the current value is jumped to at
		// once. Going from 0 to 100 at speed 50 gives a step of 2, reached after 50 updates.
		currentValue = currentValue < targetValue ? Math.min(targetValue, currentValue + step) : targetValue;
		super.Update();
	}

	@Override
	String GetText() {
		return SECore.FormatString((float)currentValue, 2);
	}

	public void SetFont(CSEFont font) {
		this.font = font;
	}

	public void SetFontSize(int size) {
		fontSize = size;
	}

	public void SetCurrentValue(double value) {
		currentValue = targetValue = value;
	}

	public void SetTargetValue(double value) {
		// The step is computed from where the count stands now, so a new target set mid-climb
		// still takes speed updates to reach.
		if (value != targetValue) step = (value - currentValue) / speed;
		targetValue = value;
	}

	public void SetTargetValue(double value, int speed) {
		this.speed = speed;
		SetTargetValue(value);
	}

	public double GetCurrentValue() {
		return currentValue;
	}

	public double GetTargetValue() {
		return targetValue;
	}
}
