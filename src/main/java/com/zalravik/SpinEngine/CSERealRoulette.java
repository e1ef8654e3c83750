package com.zalravik.SpinEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CSERealRoulette extends CSEWindow {
	SECore.CSEEvent onSpinEnd, onDisable;
	CSEFont font, bigFont;
	SECore.LongPtr won, lost;
	SECore.FloatPtr winnings;
	int lastNumber;
	boolean ballSpinning;

	public CSERealRoulette() {
	}

	public void SetOnSpinEnd(SECore.CSEEvent event) {
		onSpinEnd = event;
	}

	public void SetFont(CSEFont font) {
		this.font = font;
	}

	public void SetBigFont(CSEFont font) {
		bigFont = font;
	}

	public void SetOnDisableEvent(SECore.CSEEvent event) {
		onDisable = event;
	}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {
		this.won = won;
		this.lost = lost;
	}

	public void Gamble(SECore.FloatPtr winnings) {
		this.winnings = winnings;
	}

	public int GetLastNumber() {
		return lastNumber;
	}

	public void SpinBall() {
		ballSpinning = true;
	}

	public void StopBall() {
		ballSpinning = false;
	}

	public boolean LoadResultsFromFile(DataInputStream in) throws IOException {
		return true;
	}

	public void SaveResultsToFile(DataOutputStream out) throws IOException {
	}
}
