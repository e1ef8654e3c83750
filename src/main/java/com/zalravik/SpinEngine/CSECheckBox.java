package com.zalravik.SpinEngine;

public class CSECheckBox extends CSEWindow {
	CSETexture checkBoxImage;
	int frameW, frameH;
	SECore.CSEEvent onClick;
	boolean checked;

	public CSECheckBox() {
	}

	public void SetCheckBoxImage(CSETexture texture, int frameW, int frameH) {
		checkBoxImage = texture;
		this.frameW = frameW;
		this.frameH = frameH;
	}

	public void SetOnClick(SECore.CSEEvent event) {
		onClick = event;
	}

	public boolean GetChecked() {
		return checked;
	}

	public void SetChecked(boolean checked) {
		this.checked = checked;
	}
}
