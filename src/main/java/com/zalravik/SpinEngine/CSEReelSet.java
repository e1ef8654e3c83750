/*
 * Models a row of slot reels as circular strips of reelHeight cells, each cell holding a symbol
 * id, and animates, evaluates and draws them. pos gives the strip index at each reel's bottom
 * visible row. Spin adds to travel, each Update moves moved toward it by SPEED, and Land then
 * commits pos and fires the reel events. When the last reel lands, Evaluate fills each payline's
 * PayAmount and the scatter pays before the spin-end event, so those values only mean something
 * after that event. The per-cell arrays are all indexed [reel][strip index] and are reallocated,
 * losing their contents, whenever the reel count or strip height changes.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CSEReelSet extends CSEWindow {
	/**
	 * BORDER is the horizontal margin in pixels before the first reel; CYCLE is the tick count
	 * after which a payline animation reports completed.
	 */
	static final int MAX_REELS = 8, BORDER = 7, CYCLE = 50;
	static final float SPEED = 0.5f, ANIM_SPEED = 0.25f;

	public static class PaylineInfo {
		public float PayAmount;
	}

	public enum PaylineOrder {
		Payline_LeftToRight
	}

	static class Symbol {
		CSEImageSet set;
		Rect bounds;
		/**
		 * How many times Randomize puts the symbol into each reel's strip.
		 */
		int[] caps = new int[MAX_REELS];
		SECore.CSESymbolEvent pay, feature;
		boolean scatter, wild;
		/**
		 * Number of stacked cells the symbol covers on a strip.
		 */
		int cellsTall;
		float animSpeed;
		SECore.CSEAnimationEvent onAnimationEnd;
	}

	static class Payline {
		/**
		 * count is the number of columns used to encode cells; run is how many cells from the left
		 * the last evaluation matched; ticks counts updates of the flash animation and is -1 when
		 * off.
		 */
		int count, run, ticks = -1;
		/**
		 * One 1-based cell number per reel, in row-major order with count per row: with count 5,
		 * 1..5 is the top row and 6..10 the next.
		 */
		int[] cells;
		boolean lit;
		PaylineInfo info = new PaylineInfo();
	}

	ArrayList<Symbol> symbols = new ArrayList<Symbol>();
	ArrayList<Payline> paylines = new ArrayList<Payline>();
	int reelCount = 5, visibleSymbols = 3, reelHeight = 42;
	/**
	 * parts says which slice of a tall symbol a cell holds, 0 being its lowest cell.
	 */
	int[][] items, parts;
	float[][] frames;
	boolean[][] animating, looping, backwards, lit;
	/**
	 * travel is the number of cells a reel still has to move in this spin; moved is how far it has
	 * gone so far, possibly fractional.
	 */
	int[] pos, travel;
	float[] moved;
	boolean[] spinning;
	float[] symbolPay = new float[0];
	boolean fullHighlight = true;
	SECore.CSEEvent paylineUpdater, onSpinEnd;
	SECore.CSEReelEvent onReelSpinEnd, onReelLand;
	SECore.CSEMouseEvent onClick;
	CSETexture flasher;
	Rect flasherRect;
	float reelSeparatorSize, bouncebackSpeed, maxBend, minSize;
	int symbolDetail;
	CSETexture reelMask;

	public CSEReelSet() {
		Allocate();
	}

	void Allocate() {
		items = new int[reelCount][reelHeight];
		parts = new int[reelCount][reelHeight];
		frames = new float[reelCount][reelHeight];
		animating = new boolean[reelCount][reelHeight];
		backwards = new boolean[reelCount][reelHeight];
		looping = new boolean[reelCount][reelHeight];
		for (boolean[] l : looping)
			Arrays.fill(l, true);
		pos = new int[reelCount];
		travel = new int[reelCount];
		moved = new float[reelCount];
		spinning = new boolean[reelCount];
		lit = new boolean[reelCount][reelHeight];
	}

	int Wrap(int i) {
		// A true modulo: with reelHeight 42, -1 wraps to 41 and 42 to 0.
		return ((i % reelHeight) + reelHeight) % reelHeight;
	}

	/** Strip index of the item idx places above the visible bottom of a reel. */
	int Index(int reel, int idx) {
		return Wrap(pos[reel] + idx);
	}

	void SetItem(int reel, int i, int id) {
		int tall = symbols.get(id).cellsTall;
		for (int p = 0; p < tall; p++) {
			// A tall symbol fills cells upward from i, wrapping over the strip's end.
			int j = Wrap(i + p);
			items[reel][j] = id;
			parts[reel][j] = p;
			frames[reel][j] = 0;
			// Overwritten cells restart at frame 0 with animation off and looping on.
			animating[reel][j] = backwards[reel][j] = false;
			looping[reel][j] = true;
		}
	}

	/** Refills a reel from idx `from` above the visible bottom to the top of the strip from a shuffled pool of the caps (less what stays), reshuffled and reused when it runs short. */
	void Randomize(int reel, int from) {
		ArrayList<Integer> pool = new ArrayList<Integer>();
		for (int id = 0; id < symbols.size(); id++) {
			int n = symbols.get(id).caps[reel];
			for (int k = 0; k < from; k++)
				if (GetSymbolID(reel, k) == id) n--;
			for (; n > 0; n--)
				pool.add(id);
		}
		// With all caps used up, the strip is left unchanged.
		if (pool.isEmpty()) return;
		int next = pool.size();
		for (int k = from; k < reelHeight; ) {
			// The pool is reshuffled each time it is used up, so a cap only limits how often a
			// symbol appears per pass through the pool.
			if (next == pool.size()) {
				Collections.shuffle(pool, SECore.random);
				next = 0;
			}
			int id = pool.get(next++);
			SetItem(reel, Index(reel, k), id);
			// Steps by the symbol's height so a tall symbol is not split by the next one.
			k += symbols.get(id).cellsTall;
		}
	}

	@Override
	public void Update() {
		for (int r = 0; r < reelCount; r++) {
			if (!spinning[r]) continue;
			float left = travel[r] - moved[r];
			// The reel moves 0.5 cells per update in the direction of travel: travel 10 reaches
			// 9.5 after 19 updates and lands on the 20th.
			if (Math.abs(left) <= SPEED) Land(r);
			else moved[r] += Math.signum(left) * SPEED;
		}
		for (int r = 0; r < items.length; r++)
			for (int i = 0; i < reelHeight; i++)
				if (animating[r][i]) Animate(r, i);
		for (Payline l : paylines)
			if (l.ticks >= 0) l.ticks++;
		super.Update();
	}

	void Animate(int r, int i) {
		Symbol s = symbols.get(items[r][i]);
		int n = s.set.GetPatternCount();
		float speed = s.animSpeed > 0 ? s.animSpeed : ANIM_SPEED;
		frames[r][i] += backwards[r][i] ? -speed : speed;
		if (frames[r][i] >= 0 && frames[r][i] < n) return;
		if (looping[r][i]) {
			// Adding n first keeps the result in 0..n-1 for backward play too.
			frames[r][i] = (frames[r][i] + n) % n;
			return;
		}
		// A non-looping animation holds its last frame in the direction played, then reports the
		// reel and the row above the visible bottom.
		frames[r][i] = backwards[r][i] ? 0 : n - 1;
		animating[r][i] = false;
		SECore.CSEAnimationEvent e = s.onAnimationEnd;
		if (e != null) e.Process(r, Wrap(i - pos[r]));
	}

	void Land(int r) {
		// Only now does pos move; during the spin the offset lives in moved.
		pos[r] = Wrap(pos[r] + travel[r]);
		travel[r] = 0;
		moved[r] = 0;
		spinning[r] = false;
		if (onReelLand != null) onReelLand.Process(r);
		if (onReelSpinEnd != null) onReelSpinEnd.Process(r);
		// Evaluation and the spin-end event wait for the last spinning reel.
		if (Running()) return;
		Evaluate();
		if (onSpinEnd != null) onSpinEnd.Process();
	}

	int LineSymbol(Payline l, int k) {
		// Converts the payline's cell on reel k to a row counted from the bottom, as GetSymbolID
		// expects; with 3 visible rows the top row maps to 2.
		return GetSymbolID(k, visibleSymbols - 1 - (l.cells[k] - 1) / l.count);
	}

	float Pay(SECore.CSESymbolEvent pay, int apparitions) {
		SECore.FloatPtr w = new SECore.FloatPtr(0);
		// Counts above 6 are passed as 6; a missing callback or one returning false pays 0.
		return pay != null && pay.Process(Math.min(apparitions, 6), w) ? w.value : 0;
	}

	void Evaluate() {
		for (Payline l : paylines) {
			int paySymbol = -1, run = 0, wilds = -1;
			// Walks left to right: wilds extend the run, the first plain non-scatter symbol
			// becomes the pay symbol, and any other non-wild ends the run, so a scatter met before
			// the pay symbol ends it too.
			for (int k = 0; k < l.cells.length; k++) {
				int id = LineSymbol(l, k);
				Symbol s = symbols.get(id);
				if (!s.wild) {
					// wilds ends up as the number of leading wilds.
					if (wilds < 0) wilds = k;
					if (paySymbol < 0 && !s.scatter) paySymbol = id;
					else if (id != paySymbol) break;
				}
				run = k + 1;
			}
			// An all-wild line counts its whole length as wilds.
			if (wilds < 0) wilds = run;
			float linePay = paySymbol < 0 ? 0 : Pay(symbols.get(paySymbol).pay, run);
			// Leading wilds are paid with the wild's own pay: for W W A A B the line pays the
			// better of A for 4 and W for 2, and run follows the chosen one, taking the symbol run
			// on a tie.
			float wildPay = wilds == 0 ? 0 : Pay(symbols.get(LineSymbol(l, 0)).pay, wilds);
			l.info.PayAmount = Math.max(linePay, wildPay);
			l.run = linePay >= wildPay ? run : wilds;
		}
		// Rebuilt on each evaluation, so only scatters can hold a nonzero pay.
		symbolPay = new float[symbols.size()];
		for (int id = 0; id < symbols.size(); id++) {
			Symbol s = symbols.get(id);
			if (!s.scatter) continue;
			int count = 0;
			for (int r = 0; r < reelCount; r++)
				for (int row = 0; row < visibleSymbols; row++)
					if (GetSymbolID(r, row) == id) count++;
			if (count == 0) continue;
			symbolPay[id] = Pay(s.pay, count);
			// The feature callback is called only for its effect; its pay value is discarded.
			if (s.feature != null) s.feature.Process(Math.min(count, 6), new SECore.FloatPtr(0));
		}
	}

	float RowHeight() {
		return height / (float)visibleSymbols;
	}

	/** The centre of the cell at reel r and visible row from the top. */
	float[] CellCenter(int r, int top) {
		// x counts from the left border, y from the top row.
		return new float[] { BORDER + (r + 0.5f) * GetSymbolWidth(), (top + 0.5f) * RowHeight() };
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		float w = GetSymbolWidth(), h = RowHeight(), sep = reelSeparatorSize / 2;
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAlpha((int)(255 * alpha));
		Paint dim = new Paint();
		dim.setColor(Color.argb(0.5f * alpha, 0, 0, 0));
		canvas.save();
		canvas.clipRect(0, 0, width, height);
		for (int r = 0; r < reelCount; r++) {
			// b is the fractional strip position; base is the cell at the bottom, and the fraction
			// shifts every cell down as the reel turns.
			float b = pos[r] + moved[r];
			int base = (int)Math.floor(b);
			// One cell more than is visible is drawn to fill the gap at the top while scrolling:
			// with 3 rows of 100 px and b 0.25 past base, cell 3 starts at y -75.
			for (int k = 0; k <= visibleSymbols; k++) {
				int i = Wrap(base + k), id = items[r][i];
				// Ids left over after a symbol was removed are skipped.
				if (id >= symbols.size()) continue;
				Symbol s = symbols.get(id);
				float top = (visibleSymbols - 1 - (k - (b - base))) * h;
				RectF dst = new RectF(BORDER + r * w + sep, top, BORDER + (r + 1) * w - sep, top + h);
				int part = parts[r][i];
				// All slices of a tall symbol take the frame of its lowest cell so they animate
				// together.
				Rect src = s.bounds != null ? new Rect(s.bounds) : s.set.GetFrameRect((int)frames[r][Wrap(i - part)]);
				int ph = src.height() / s.cellsTall;
				// The source is cut into cellsTall strips, with part 0 taking the bottom one: for
				// a 200 px tall two-cell image, part 0 shows y 100..200.
				src.top += (s.cellsTall - 1 - part) * ph;
				src.bottom = src.top + ph;
				if (s.set.texture != null && s.set.texture.bitmap != null) canvas.drawBitmap(s.set.texture.bitmap, src, dst, p);
				// Highlights show only on visible cells of a reel that is at rest.
				boolean on = k < visibleSymbols && moved[r] == 0;
				if (on && lit[r][i]) DrawFlasher(canvas, dst, p);
				// Outside full highlight mode, visible cells that are neither highlighted nor on a
				// lit payline are dimmed with 50% black.
				if (!fullHighlight && !(on && (lit[r][i] || OnLitLine(r, k)))) canvas.drawRect(dst, dim);
			}
		}
		for (int n = 0; n < paylines.size(); n++) {
			Payline l = paylines.get(n);
			if (!l.lit && l.ticks < 0) continue;
			// The flasher blinks, 10 updates on and 10 off, over the cells of the payline's
			// winning run.
			if (l.ticks >= 0 && l.ticks / 10 % 2 == 0)
				for (int k = 0; k < l.run; k++) {
					float[] c = CellCenter(k, (l.cells[k] - 1) / l.count);
					DrawFlasher(canvas, new RectF(c[0] - w / 2 + sep, c[1] - h / 2, c[0] + w / 2 - sep, c[1] + h / 2), p);
				}
			DrawLine(canvas, l, n, alpha);
		}
		canvas.restore();
		super.Render(canvas, alpha);
	}

	boolean OnLitLine(int r, int k) {
		for (Payline l : paylines)
			if (l.lit && r < l.cells.length && visibleSymbols - 1 - (l.cells[r] - 1) / l.count == k) return true;
		return false;
	}

	void DrawFlasher(Canvas canvas, RectF dst, Paint p) {
		if (flasher != null && flasher.bitmap != null) canvas.drawBitmap(flasher.bitmap, flasherRect, dst, p);
	}

	void DrawLine(Canvas canvas, Payline l, int n, float alpha) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(5);
		// Multiplying the index by 137 spreads the hues of neighbouring lines around the colour
		// wheel.
		p.setColor(Color.HSVToColor((int)(255 * alpha), new float[] { n * 137 % 360, 1, 1 }));
		Path path = new Path();
		float[] c = CellCenter(0, (l.cells[0] - 1) / l.count);
		// The line starts at the left edge at its first cell's height and ends at the right edge
		// at its last cell's height.
		path.moveTo(0, c[1]);
		for (int k = 0; k < l.cells.length; k++) {
			c = CellCenter(k, (l.cells[k] - 1) / l.count);
			path.lineTo(c[0], c[1]);
		}
		path.lineTo(width, c[1]);
		canvas.drawPath(path, p);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		// Touches are claimed only when a click handler is set.
		return onClick != null;
	}

	@Override
	public boolean TouchUp(TPoint p) {
		SECore.CSEMouseEvent e = onClick;
		// The point is checked against the window size before it reaches the handler.
		if (e != null && p.x >= 0 && p.y >= 0 && p.x < width && p.y < height) e.Process(p, false);
		return true;
	}

	public void AddSymbol(CSETexture texture, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent pay) {
		AddSymbol(texture, frameW, frameH, maxShows, pay, null, false, false, 1, null, 0);
	}

	public void AddSymbol(CSETexture texture, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter) {
		AddSymbol(texture, frameW, frameH, maxShows, pay, feature, scatter, false, 1, null, 0);
	}

	public void AddSymbol(CSETexture texture, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int cellsTall, CSETexture overlay, float animSpeed) {
		Symbol s = new Symbol();
		s.set = new CSEImageSet(texture, frameW, frameH);
		// One cap for every reel; per-reel caps can be set later.
		Arrays.fill(s.caps, maxShows);
		s.pay = pay;
		s.feature = feature;
		s.scatter = scatter;
		s.wild = wild;
		s.cellsTall = cellsTall;
		s.animSpeed = animSpeed;
		symbols.add(s);
	}

	public void RemoveSymbol(int id) {
		// Later ids shift down by one, so strips, results and handlers keyed by id refer to
		// different symbols after this.
		symbols.remove(id);
	}

	public int GetSymbolCount() {
		return symbols.size();
	}

	public void SetSymbolBounds(int id, int x, int y, int w, int h) {
		symbols.get(id).bounds = new Rect(x, y, x + w, y + h);
	}

	public void SetSymbolMaxShows(int id, int max) {
		Arrays.fill(symbols.get(id).caps, max);
	}

	public void SetSymbolMaxShows(int id, int reel, int max) {
		symbols.get(id).caps[reel] = max;
	}

	public void SetReelCount(int count) {
		reelCount = count;
		// Every strip cell returns to symbol 0 and positions reset.
		Allocate();
		paylines.clear();
		// Paylines are cleared, then the updater is asked to add ones for the new count.
		FullHighlight();
		if (paylineUpdater != null) paylineUpdater.Process();
	}

	public int GetReelCount() {
		return reelCount;
	}

	public void SetVisibleSymbols(int count) {
		visibleSymbols = count;
	}

	public int GetVisibleSymbols() {
		return visibleSymbols;
	}

	public void SetReelHeight(int height) {
		reelHeight = height;
		// Reallocation also resets strip contents and positions.
		Allocate();
	}

	public int GetReelHeight() {
		return reelHeight;
	}

	public void SetPaylineUpdater(SECore.CSEEvent updater) {
		paylineUpdater = updater;
	}

	public void AddPayline(PaylineOrder order, int count, int... cells) {
		Payline p = new Payline();
		p.count = count;
		// Cells are stored as given, one per reel from the left.
		p.cells = cells;
		paylines.add(p);
	}

	public int GetPaylineCount() {
		return paylines.size();
	}

	public PaylineInfo GetPaylineInfo(int line) {
		return paylines.get(line).info;
	}

	public float GetSymbolPayInfo(int id) {
		// Non-scatter ids and ids beyond the last evaluation give 0.
		return id < symbolPay.length ? symbolPay[id] : 0;
	}

	public void SetOnSpinEnd(SECore.CSEEvent event) {
		onSpinEnd = event;
	}

	public void SetOnReelSpinEnd(SECore.CSEReelEvent event) {
		onReelSpinEnd = event;
	}

	public void SetOnReelLand(SECore.CSEReelEvent event) {
		onReelLand = event;
	}

	public void Spin(int reel, int amount) {
		// Calls add up, so two calls of 10 move 20 cells.
		travel[reel] += amount;
		spinning[reel] = true;
	}

	public boolean Running() {
		for (int r = 0; r < reelCount; r++)
			if (spinning[r]) return true;
		return false;
	}

	public void Stop() {
		for (int r = 0; r < reelCount; r++) {
			// Stops at the whole cell reached so far, dropping the fraction, with no land events
			// or evaluation.
			pos[r] = Wrap(pos[r] + (int)moved[r]);
			travel[r] = 0;
			moved[r] = 0;
			spinning[r] = false;
		}
	}

	public void Terminate() {
		for (int r = 0; r < reelCount; r++)
			if (spinning[r]) Land(r);
	}

	public void TerminateAnimations() {
		for (boolean[] a : animating)
			Arrays.fill(a, false);
	}

	public void RandomizeReels() {
		for (int r = 0; r < reelCount; r++)
			Randomize(r, 0);
	}

	public void RandomizeReelsBack() {
		for (int r = 0; r < reelCount; r++)
			Randomize(r, visibleSymbols);
	}

	public int GetSymbolID(int reel, int row) {
		return items[reel][Index(reel, row)];
	}

	public void SetReelItem(int reel, int idx, int id) {
		SetItem(reel, Index(reel, idx), id);
	}

	public void SetReelItemAnimation(int reel, int row, boolean on) {
		SetReelItemAnimation(reel, row, on, false);
	}

	public void SetReelItemAnimation(int reel, int row, boolean on, boolean backwards) {
		int i = Index(reel, row);
		animating[reel][i] = on;
		this.backwards[reel][i] = backwards;
		// A backward animation starts from the last frame, a forward one from the first.
		frames[reel][i] = backwards ? GetReelItemImage(reel, row).GetPatternCount() - 1 : 0;
	}

	public void SetAnimationLoop(int reel, int row, boolean loop) {
		looping[reel][Index(reel, row)] = loop;
	}

	public void SetReelItemAnimationFrame(int reel, int row, int frame) {
		frames[reel][Index(reel, row)] = frame;
	}

	public CSEImageSet GetReelItemImage(int reel, int row) {
		return symbols.get(GetSymbolID(reel, row)).set;
	}

	public void SetOnAnimationEnd(int symbolId, SECore.CSEAnimationEvent event) {
		symbols.get(symbolId).onAnimationEnd = event;
	}

	public void SetOnClickEvent(SECore.CSEMouseEvent event) {
		onClick = event;
	}

	public void GetSymbolAtXY(int sx, int sy, TPoint out) {
		TPoint a = AbsolutePos();
		out.x = Math.max(0, Math.min(reelCount - 1, (int)Math.floor((sx - a.x - BORDER) / GetSymbolWidth())));
		// Screen coordinates are made local and clamped into the grid; y is returned as a row from
		// the bottom, so with 3 rows of 100 px a local y of 250 gives row 0.
		out.y = Math.max(0, Math.min(visibleSymbols - 1, visibleSymbols - 1 - (int)Math.floor((sy - a.y) / RowHeight())));
	}

	public float GetSymbolWidth() {
		return (width - 2 * BORDER) / (float)reelCount;
	}

	public void HighlightPayline(int line) {
		// Highlighting a line switches off full highlight, so other cells dim.
		fullHighlight = false;
		paylines.get(line).lit = true;
	}

	public void NoHighlights() {
		FullHighlight();
		// Clears every highlight and then dims all visible cells.
		fullHighlight = false;
	}

	public void FullHighlight() {
		fullHighlight = true;
		for (Payline l : paylines) {
			l.lit = false;
			l.ticks = -1;
		}
		for (boolean[] l : lit)
			Arrays.fill(l, false);
	}

	public void HighlightSymbol(int reel, int row) {
		// Stored by strip index, so the highlight follows the symbol if the reel moves.
		lit[reel][Index(reel, row)] = true;
	}

	public void AnimatePayline(int line) {
		paylines.get(line).ticks = 0;
	}

	public void StopPaylineAnimation(int line) {
		paylines.get(line).ticks = -1;
	}

	public boolean PaylineAnimationCompleted(int line) {
		int t = paylines.get(line).ticks;
		// Ticks keep counting past CYCLE until stopped; an animation that is off counts as
		// completed.
		return t < 0 || t >= CYCLE;
	}

	public void DeleteAllOverlays() {
	}

	public void DeleteAllPermanentSymbols() {
	}

	public void SetFlasher(CSETexture texture, int x, int y, int w, int h) {
		flasher = texture;
		flasherRect = new Rect(x, y, x + w, y + h);
	}

	public void SetReelSeparatorSize(float size) {
		reelSeparatorSize = size;
	}

	public void SetBouncebackSpeed(float speed) {
		bouncebackSpeed = speed;
	}

	public void SetMaxBend(float bend) {
		maxBend = bend;
	}

	public void SetMinSize(float size) {
		minSize = size;
	}

	public void SetSymbolDetail(int detail) {
		symbolDetail = detail;
	}

	public void SetBorderSize() {
	}

	public void SetReelMask(CSETexture mask) {
		reelMask = mask;
	}
}
