package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import java.util.ArrayList;

public class CSEReelSet extends CSEWindow {
	public static class PaylineInfo {
		public float PayAmount;
	}

	public enum PaylineOrder {
		Payline_LeftToRight
	}

	static class Symbol {
		CSETexture texture;
		int frameW, frameH, maxShows;
		SECore.CSESymbolEvent pay, feature;
		boolean scatter, wild;
		int cellsTall = 1;
		CSETexture overlay;
		float animSpeed;
		int boundsX, boundsY, boundsW, boundsH;
		SECore.CSEAnimationEvent onAnimationEnd;
	}

	static class Payline {
		PaylineOrder order;
		int count;
		int[] cells;
		PaylineInfo info = new PaylineInfo();
	}

	ArrayList<Symbol> symbols = new ArrayList<Symbol>();
	ArrayList<Payline> paylines = new ArrayList<Payline>();
	int reelCount = 5, visibleSymbols = 3, reelHeight = 42;
	SECore.CSEEvent paylineUpdater, onSpinEnd;
	SECore.CSEReelEvent onReelSpinEnd, onReelLand;
	SECore.CSEMouseEvent onClick;
	CSETexture flasher, reelMask;
	int flasherX, flasherY, flasherW, flasherH;
	float reelSeparatorSize, bouncebackSpeed, maxBend, minSize;
	int symbolDetail;

	public CSEReelSet() {
	}

	public void AddSymbol(CSETexture texture, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent pay) {
		AddSymbol(texture, frameW, frameH, maxShows, pay, null, false, false, 1, null, 0);
	}

	public void AddSymbol(CSETexture texture, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter) {
		AddSymbol(texture, frameW, frameH, maxShows, pay, feature, scatter, false, 1, null, 0);
	}

	public void AddSymbol(CSETexture texture, int frameW, int frameH, int maxShows, SECore.CSESymbolEvent pay, SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int cellsTall, CSETexture overlay, float animSpeed) {
		Symbol s = new Symbol();
		s.texture = texture;
		s.frameW = frameW;
		s.frameH = frameH;
		s.maxShows = maxShows;
		s.pay = pay;
		s.feature = feature;
		s.scatter = scatter;
		s.wild = wild;
		s.cellsTall = cellsTall;
		s.overlay = overlay;
		s.animSpeed = animSpeed;
		symbols.add(s);
	}

	public void RemoveSymbol(int id) {
		symbols.remove(id);
	}

	public int GetSymbolCount() {
		return symbols.size();
	}

	public void SetSymbolBounds(int id, int x, int y, int w, int h) {
		Symbol s = symbols.get(id);
		s.boundsX = x;
		s.boundsY = y;
		s.boundsW = w;
		s.boundsH = h;
	}

	public void SetSymbolMaxShows(int id, int max) {
		symbols.get(id).maxShows = max;
	}

	public void SetSymbolMaxShows(int id, int reel, int max) {
		symbols.get(id).maxShows = max;
	}

	public void SetReelCount(int count) {
		reelCount = count;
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
	}

	public int GetReelHeight() {
		return reelHeight;
	}

	public void SetPaylineUpdater(SECore.CSEEvent updater) {
		paylineUpdater = updater;
	}

	public void AddPayline(PaylineOrder order, int count, int... cells) {
		Payline p = new Payline();
		p.order = order;
		p.count = count;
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
		return 0;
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
	}

	public boolean Running() {
		return false;
	}

	public void Stop() {
	}

	public void Terminate() {
	}

	public void TerminateAnimations() {
	}

	public void RandomizeReels() {
	}

	public void RandomizeReelsBack() {
	}

	public int GetSymbolID(int reel, int row) {
		return 0;
	}

	public void SetReelItem(int reel, int idx, int id) {
	}

	public void SetReelItemAnimation(int reel, int row, boolean on) {
	}

	public void SetReelItemAnimation(int reel, int row, boolean on, boolean backwards) {
	}

	public void SetAnimationLoop(int reel, int row, boolean loop) {
	}

	public void SetReelItemAnimationFrame(int reel, int row, int frame) {
	}

	public CSEImageSet GetReelItemImage(int reel, int row) {
		return new CSEImageSet(null, 0, 0);
	}

	public void SetOnAnimationEnd(int symbolId, SECore.CSEAnimationEvent event) {
		symbols.get(symbolId).onAnimationEnd = event;
	}

	public void SetOnClickEvent(SECore.CSEMouseEvent event) {
		onClick = event;
	}

	public void GetSymbolAtXY(int sx, int sy, TPoint out) {
		out.x = 0;
		out.y = 0;
	}

	public float GetSymbolWidth() {
		return 139;
	}

	public void HighlightPayline(int line) {
	}

	public void NoHighlights() {
	}

	public void FullHighlight() {
	}

	public void HighlightSymbol(int reel, int row) {
	}

	public void AnimatePayline(int line) {
	}

	public void StopPaylineAnimation(int line) {
	}

	public boolean PaylineAnimationCompleted(int line) {
		return true;
	}

	public void DeleteAllOverlays() {
	}

	public void DeleteAllPermanentSymbols() {
	}

	public void SetFlasher(CSETexture texture, int x, int y, int w, int h) {
		flasher = texture;
		flasherX = x;
		flasherY = y;
		flasherW = w;
		flasherH = h;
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
