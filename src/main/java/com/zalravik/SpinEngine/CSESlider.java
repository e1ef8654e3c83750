package com.zalravik.SpinEngine;

public class CSESlider extends CSEWindow {
	CSETexture sliderImage;
	int maxPosition, position;
	SECore.CSEEvent onClick;

	public CSESlider() {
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
