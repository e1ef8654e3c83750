/*
 * Renders a paytable window: a stretched background, one image per entry taken from the attached
 * reel set, and a child label per entry whose text is rebuilt on every frame from that symbol's
 * pay and feature callbacks. SetReelSet, SetFont and SetSymbolSize supply what SetSymbol and
 * Render read. A touch that starts and ends inside the hotspot rectangle fires the click event.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPoint;
import java.util.ArrayList;

/** The background, the reel set's symbols at their places, beside each the pays of 5 down to 1 matches from the symbol's own callbacks, and the close area. */
public class CSEPaytable extends CSEWindow {
	/**
	 * One listed symbol: id indexes the reel set's symbols, x and y place its image, and label is
	 * the child that shows its pays.
	 */
	static class Entry {
		int id, x, y, align;
		boolean flag;
		CSELabel label;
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
	boolean pressed;

	public CSEPaytable() {
	}

	/** Draws the table; the pays are worked out here, so only while the paytable (and its dialog) is shown, at the current bet and pay level. */
	@Override
	public void Render(Canvas canvas, float alpha) {
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAlpha((int)(255 * alpha));
		if (backgroundImage != null && backgroundImage.bitmap != null)
			canvas.drawBitmap(backgroundImage.bitmap, null, new RectF(0, 0, width, height), p);
		SECore.FloatPtr pay = new SECore.FloatPtr(0), unused = new SECore.FloatPtr(0);
		for (Entry e : entries) {
			CSEReelSet.Symbol s = reelSet.symbols.get(e.id);
			if (s.set.texture != null && s.set.texture.bitmap != null) {
				// A symbol with explicit bounds shows that region, otherwise its first frame.
				Rect src = s.bounds != null ? s.bounds : s.set.GetFrameRect(0);
				canvas.drawBitmap(s.set.texture.bitmap, src, new RectF(e.x, e.y, e.x + symbolW, e.y + symbolH), p);
			}
			StringBuilder text = new StringBuilder();
			float w = 0;
			Paint tp = e.label.TextPaint(1);
			// Counts run from 5 down so the biggest match is listed first, and a count with
			// neither a pay nor a feature gives no line; e.g. pay 100 at 5 and 20 at 3 gives "5
			// 100" above "3  20".
			for (int n = 5; n >= 1; n--) {
				boolean paid = s.pay != null && s.pay.Process(n, pay);
				boolean feature = s.feature != null && s.feature.Process(n, unused);
				if (!paid && !feature) continue;
				String line = n + "  " + (paid ? SECore.FormatString(pay.value, 2) : "") + (feature ? " + Feature" : "");
				text.append(text.length() > 0 ? "\n" : "").append(line);
				w = Math.max(w, tp.measureText(line));
			}
			// Captions and bounds are set before super.Render, which draws the labels as children
			// in the same frame.
			e.label.SetCaption(text.toString());
			// The label starts 4 pixels right of the symbol, is as tall as it, and is 2 pixels
			// wider than its longest line.
			e.label.SetBounds(e.x + symbolW + 4, e.y, (int)Math.ceil(w) + 2, symbolH);
		}
		super.Render(canvas, alpha);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		pressed = InHotspot(p);
		// A press outside the hotspot goes on to the base window.
		return pressed || super.TouchDown(p);
	}

	@Override
	public boolean TouchUp(TPoint p) {
		// The click fires only when the press began in the hotspot and the release is in it too.
		if (pressed && InHotspot(p) && onClick != null) onClick.Process();
		pressed = false;
		return true;
	}

	boolean InHotspot(TPoint p) {
		// Left and top edges count as inside; right and bottom edges count as outside.
		return p.x >= hotspotX1 && p.x < hotspotX2 && p.y >= hotspotY1 && p.y < hotspotY2;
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

	/** The symbol's entry at (x,y); its pays go in a label to the right of the symbol, aligned as align. Font and symbol size are set first. */
	public void SetSymbol(int id, int x, int y, boolean flag, int align) {
		Entry e = new Entry();
		e.id = id;
		e.x = x;
		e.y = y;
		e.flag = flag;
		e.align = align;
		e.label = new CSELabel();
		// The label takes the font and colour current at this call; later SetFont calls do not
		// reach labels already made.
		e.label.SetFont(font, (int)fontSize);
		// Channels are passed as a, r, g, b fractions of 255.
		e.label.SetColor(fontColor.a / 255f, fontColor.r / 255f, fontColor.g / 255f, fontColor.b / 255f);
		e.label.SetAlignment(align);
		e.label.SetShadow(true, 1, 0.5f);
		AdoptChild(e.label);
		entries.add(e);
	}

	public void SetOnClickEvent(SECore.CSEEvent event) {
		onClick = event;
	}
}
