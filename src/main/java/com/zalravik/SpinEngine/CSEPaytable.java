package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TColor32;
import java.util.ArrayList;

public class CSEPaytable extends CSEWindow {
	static class Entry {
		int id, x, y, align;
		boolean flag;
	}

	CSEReelSet reelSet;
	CSETexture backgroundImage;
	CSEFont font;
	float fontSize;
	TColor32 fontColor;
	int symbolW, symbolH;
	float hotspotX1, hotspotY1, hotspotX2, hotspotY2;
	ArrayList<Entry> entries = new ArrayList<Entry>();
	SECore.CSEEvent onClick;

	public CSEPaytable() {
	}

	public void SetReelSet(CSEReelSet reelSet) {
		this.reelSet = reelSet;
	}

	public void SetBackgroundImage(CSETexture texture) {
		backgroundImage = texture;
	}

	public void SetFont(CSEFont font, float size, TColor32 color) {
		this.font = font;
		fontSize = size;
		fontColor = color;
	}

	public void SetSymbolSize(int w, int h) {
		symbolW = w;
		symbolH = h;
	}

	public void SetHotspot(float x1, float y1, float x2, float y2) {
		hotspotX1 = x1;
		hotspotY1 = y1;
		hotspotX2 = x2;
		hotspotY2 = y2;
	}

	public void SetSymbol(int id, int x, int y, boolean flag, int align) {
		Entry e = new Entry();
		e.id = id;
		e.x = x;
		e.y = y;
		e.flag = flag;
		e.align = align;
		entries.add(e);
	}

	public void SetOnClickEvent(SECore.CSEEvent event) {
		onClick = event;
	}
}
