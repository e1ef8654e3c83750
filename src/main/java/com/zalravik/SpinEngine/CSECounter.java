package com.zalravik.SpinEngine;

public class CSECounter extends CSELabel {
	boolean flag;
	double currentValue, targetValue;
	int speed;

	public CSECounter(boolean flag) {
		this.flag = flag;
	}

	public void SetFont(CSEFont font) {
		this.font = font;
	}

	public void SetFontSize(int size) {
		fontSize = size;
	}

	public void SetCurrentValue(double value) {
		currentValue = value;
	}

	public void SetTargetValue(double value) {
		targetValue = value;
	}

	public void SetTargetValue(double value, int speed) {
		targetValue = value;
		this.speed = speed;
	}

	public double GetCurrentValue() {
		return currentValue;
	}

	public double GetTargetValue() {
		return targetValue;
	}
}
