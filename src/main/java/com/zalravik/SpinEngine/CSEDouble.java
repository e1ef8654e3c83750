package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CSEDouble extends CSEWindow {
	CSETexture backgroundImage, heartsImage, diamondsImage, clubsImage, spadesImage, historyImage, noHistoryImage, exitImage;
	int cardW, cardH, historyW, historyH, exitW, exitH;
	TRect displayRect;
	TPoint colorWinPosition, suitWinPosition;
	CSEFont font;
	float fontSize;
	SECore.CSEEvent onDisable;
	SECore.LongPtr won, lost;
	String wonSound, lostSound, clickSound, chipSound;
	SECore.FloatPtr winnings;

	public CSEDouble() {
	}

	public void SetBackgroundImage(CSETexture texture) {
		backgroundImage = texture;
	}

	public void SetTurnHeartsImage(CSETexture texture, int frameW, int frameH) {
		heartsImage = texture;
		cardW = frameW;
		cardH = frameH;
	}

	public void SetTurnDiamondsImage(CSETexture texture, int frameW, int frameH) {
		diamondsImage = texture;
		cardW = frameW;
		cardH = frameH;
	}

	public void SetTurnClubsImage(CSETexture texture, int frameW, int frameH) {
		clubsImage = texture;
		cardW = frameW;
		cardH = frameH;
	}

	public void SetTurnSpadesImage(CSETexture texture, int frameW, int frameH) {
		spadesImage = texture;
		cardW = frameW;
		cardH = frameH;
	}

	public void SetHistoryImage(CSETexture texture, int frameW, int frameH) {
		historyImage = texture;
		historyW = frameW;
		historyH = frameH;
	}

	public void SetNoHistoryImage(CSETexture texture) {
		noHistoryImage = texture;
	}

	public void SetDisplayRect(TRect corners) {
		displayRect = corners;
	}

	public void SetColorWinPosition(TPoint p) {
		colorWinPosition = p;
	}

	public void SetSuitWinPosition(TPoint p) {
		suitWinPosition = p;
	}

	public void SetExitImage(CSETexture texture, int w, int h) {
		exitImage = texture;
		exitW = w;
		exitH = h;
	}

	public void SetFont(CSEFont font, float size) {
		this.font = font;
		fontSize = size;
	}

	public void SetOnDisableEvent(SECore.CSEEvent event) {
		onDisable = event;
	}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {
		this.won = won;
		this.lost = lost;
	}

	public void SetSounds(String won, String lost, String click, String chip) {
		wonSound = won;
		lostSound = lost;
		clickSound = click;
		chipSound = chip;
	}

	public void Gamble(SECore.FloatPtr winnings) {
		this.winnings = winnings;
	}

	public boolean LoadResultsFromFile(DataInputStream in) throws IOException {
		return true;
	}

	public void SaveResultsToFile(DataOutputStream out) throws IOException {
	}
}
