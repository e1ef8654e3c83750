/*
 * Holds a caption that is either a string or a number and draws it inside the window's bounds with
 * the label's font, size, colour, alignment and optional drop shadow. Render turns the caption
 * into text through GetText, then DrawText breaks it into lines and places them. The string
 * SetCaption and the numeric overloads switch between the two sources, so the last call decides
 * what shows.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.ArrayList;

public class CSELabel extends CSEWindow {
	String text = "";
	/**
	 * Only read while numeric is true; ints and longs are widened to double here.
	 */
	double number;
	boolean numeric, autoFormat, shadow;
	float shadowOffset = 1, shadowAlpha = 0.5f;
	CSEFont font;
	int fontSize = 24;
	int alignment = CSEFont.Text_AlignLeft;

	public CSELabel() {}

	public CSELabel(String caption) {
		SetCaption(caption);
	}

	/** The text shown: the caption, or the number formatted now. */
	String GetText() {
		if (!numeric) return text;
		// autoFormat takes precedence over the plain formatting below and is read at draw time, so
		// toggling it needs no new caption.
		if (autoFormat) return SECore.FormatString((float)number, 2);
		// Whole values print with no decimals, e.g. 5.0 gives "5".
		if (number == Math.rint(number)) return Long.toString((long)number);
		// Other values round to two places and then drop trailing zeros and a bare point: 2.5
		// gives "2.50" then "2.5", and 2.999 rounds to "3.00" then "3".
		return String.format(java.util.Locale.US, "%.2f", number).replaceAll("\\.?0+$", "");
	}

	/** A paint with the label's font, size and colour at opacity alpha. */
	protected Paint TextPaint(float alpha) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(font != null ? font.typeface : null);
		p.setTextSize(fontSize);
		p.setColor(Argb(alpha));
		return p;
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		// Own text is drawn before the children so they stay on top of it.
		DrawText(canvas, alpha, GetText());
		super.Render(canvas, alpha);
	}

	/** Draws text in the bounds: split at "\n", word-wrapped to the width when two lines fit in the height, aligned, with the shadow. */
	protected void DrawText(Canvas canvas, float alpha, String s) {
		Paint p = TextPaint(alpha);
		if (p.getAlpha() == 0 || s.isEmpty()) return;
		// Wrapping needs a positive width and room for at least two lines of fontSize; otherwise
		// each paragraph stays on one line and may overflow.
		boolean wrap = width > 0 && height >= 2 * fontSize;
		ArrayList<String> lines = new ArrayList<>();
		// The -1 limit keeps trailing empty parts, so "a\n" yields a second, blank line.
		for (String para : s.split("\n", -1)) {
			String line = "";
			for (String word : para.split(" ")) {
				String tryLine = line.isEmpty() ? word : line + " " + word;
				// A word is only moved down when the line already holds something, so a word wider
				// than the width sits alone on its own line.
				if (wrap && !line.isEmpty() && p.measureText(tryLine) > width) {
					lines.add(line);
					line = word;
				}
				else line = tryLine;
			}
			lines.add(line);
		}
		Paint.FontMetrics fm = p.getFontMetrics();
		float lineHeight = fm.descent - fm.ascent;
		float block = lineHeight * lines.size();
		// Vertical flags are tested top first, then bottom; with neither set, the block of lines
		// is centred in the height.
		float top = (alignment & CSEFont.TextAlignment.kVAlignTop.getValue()) != 0 ? 0
			: (alignment & CSEFont.TextAlignment.kVAlignBottom.getValue()) != 0 ? height - block
			: (height - block) / 2;
		Paint sp = null;
		if (shadow) {
			sp = new Paint(p);
			sp.setColor(Color.BLACK);
			// The shadow's opacity is a fraction of the text's, e.g. 200 * 0.5 gives 100.
			sp.setAlpha((int)(p.getAlpha() * shadowAlpha));
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			float w = p.measureText(line);
			float lx = (alignment & CSEFont.TextAlignment.kHAlignLeft.getValue()) != 0 ? 0
				: (alignment & CSEFont.TextAlignment.kHAlignRight.getValue()) != 0 ? width - w
				: (width - w) / 2;
			// ascent is negative, so subtracting it moves from the line's top down to its
			// baseline.
			float ly = top + i * lineHeight - fm.ascent;
			// The shadow is drawn first, below the text, at twice shadowOffset in both directions.
			if (sp != null) canvas.drawText(line, lx + 2 * shadowOffset, ly + 2 * shadowOffset, sp);
			canvas.drawText(line, lx, ly, p);
		}
	}

	public void SetFont(CSEFont font, int size) {
		this.font = font;
		fontSize = size;
	}

	public void SetCaption(String s) {
		text = s == null ? "" : s;
		numeric = false;
	}

	public void SetCaption(float v) {
		number = v;
		numeric = true;
	}

	public void SetCaption(int v) {
		number = v;
		numeric = true;
	}

	public void SetCaption(long v) {
		number = v;
		numeric = true;
	}

	public void SetCaptionAutoFormat() {
		autoFormat = true;
	}

	public void SetCaptionAutoFormat(boolean on) {
		autoFormat = on;
	}

	/** A label's opacity is its colour's alpha: hidden with SetColor(0,...), shown with SetAlpha(1). */
	@Override
	public void SetAlpha(float a) {
		colorA = a;
	}

	public void SetAlignment(int flags) {
		alignment = flags;
	}

	public void SetShadow(boolean on, float offset, float alpha) {
		shadow = on;
		shadowOffset = offset;
		shadowAlpha = alpha;
	}
}
