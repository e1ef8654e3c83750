/*
 * A double-or-nothing card gamble screen. Gamble stores the shared winnings and enables play. A
 * release over the area that was pressed either leaves (exit) or draws a random suit and starts
 * the turn animation. Update advances the turn and, at its end, records the card, multiplies or
 * zeroes winnings and counts the result; after a loss it waits LOSS_FRAMES updates before Leave
 * runs onDisable. Render draws everything at positions taken from Area.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** The double-up: pick red or black (pays x2) or a suit (pays x4) and a card is turned. Suits 0..3 are hearts, diamonds, clubs, spades; areas 0 red, 1 black, 2..5 the suits, 6 exit. */
public class CSEDouble extends CSEWindow {
	/**
	 * HISTORY is the number of places in the history row; TURN_FRAMES and LOSS_FRAMES count Update
	 * calls.
	 */
	static final int HISTORY = 8, TURN_FRAMES = 20, LOSS_FRAMES = 75, EXIT = 6;
	CSETexture backgroundImage, noHistoryImage, exitImage;
	CSEImageSet[] turns = new CSEImageSet[4];
	CSEImageSet historySet;
	int exitW, exitH;
	TRect displayRect;
	TPoint colorWinPosition, suitWinPosition;
	CSEFont font;
	float fontSize;
	SECore.CSEEvent onDisable;
	SECore.LongPtr won, lost;
	String wonSound, lostSound, clickSound, chipSound;
	SECore.FloatPtr winnings;
	/** The turned cards' suits, newest first. */
	final ArrayList<Integer> history = new ArrayList<>();
	boolean playing;
	/** card: the suit turned, -1 while the back shows; turn: frame of the turning card, 0 when still; leave: frames until a lost game ends. */
	int pick, card = -1, turn, leave, pressed = -1;

	public CSEDouble() {
		SetBounds(0, 0, SECoreRendering.designWidth, SECoreRendering.designHeight);
	}

	@Override
	public void Update() {
		// turn is 1 right after a pick, so ++turn passes TURN_FRAMES and the result resolves on
		// the 20th update.
		if (turn > 0 && ++turn > TURN_FRAMES) {
			turn = 0;
			history.add(0, card);
			// Newest first; the oldest card is dropped once the row holds more than HISTORY.
			if (history.size() > HISTORY) history.remove(HISTORY);
			// Colour picks compare card / 2, so hearts and diamonds (0, 1) are red (0) and clubs
			// and spades (2, 3) are black (1). Suit picks 2..5 must match card pick - 2. Pick 1
			// with card 3 gives 3 / 2 == 1, a win.
			if (pick < 2 ? card / 2 == pick : card == pick - 2) {
				// The result is written into the caller's FloatPtr, so the caller sees the new
				// stake.
				winnings.value *= pick < 2 ? 2 : 4;
				won.value++;
				SESound.PlaySoundFX(wonSound);
			}
			else {
				winnings.value = 0;
				lost.value++;
				SESound.PlaySoundFX(lostSound);
				leave = LOSS_FRAMES;
			}
		}
		// leave counts down only after a loss, and the game ends when it reaches 0.
		if (leave > 0 && --leave == 0) Leave();
		super.Update();
	}

	void Leave() {
		playing = false;
		// onDisable is called unconditionally, so it must be set before play.
		onDisable.Process();
	}

	/** The screen rectangle of area i, laid out from the colour and suit win positions and the display rectangle. */
	Rect Area(int i) {
		// Areas 0 and 1 sit side by side under the colour win position: red is 85 px wide at +35,
		// black is 100 px wide at +145, and both are 80 px tall from +140.
		if (i < 2) {
			int x = colorWinPosition.x + (i == 0 ? 35 : 145);
			return new Rect(x, colorWinPosition.y + 140, x + (i == 0 ? 85 : 100), colorWinPosition.y + 220);
		}
		if (i < EXIT) {
			// Suits form a 2 x 2 grid of 75 x 80 cells on an 85 x 90 pitch; area 4 (clubs) is
			// column 0, row 1.
			int x = suitWinPosition.x - 26 + (i - 2) % 2 * 85, y = suitWinPosition.y + 140 + (i - 2) / 2 * 90;
			return new Rect(x, y, x + 75, y + 80);
		}
		// Exit is centred under the display rectangle, 90 px below it, and is 50 px tall if no
		// height was given.
		int x = (displayRect.x1 + displayRect.x2 - exitW) / 2;
		return new Rect(x, displayRect.y2 + 90, x + exitW, displayRect.y2 + 90 + (exitH > 0 ? exitH : 50));
	}

	int AreaAt(TPoint p) {
		// Areas are tested in index order and the first match wins; -1 means none.
		for (int i = 0; i <= EXIT; i++)
			if (Area(i).contains(p.x, p.y)) return i;
		return -1;
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		p.setAlpha((int)(255 * alpha));
		Draw(canvas, backgroundImage, null, new RectF(0, 0, width, height), p);
		// Frame 0 of each turn set is the back and frame 1 the face; with no card, the hearts
		// set's back is shown.
		CSEImageSet set = turns[card < 0 ? 0 : card];
		float half = TURN_FRAMES / 2f, cx = (displayRect.x1 + displayRect.x2) / 2f, cy = (displayRect.y1 + displayRect.y2) / 2f;
		// The width follows |turn - 10| / 10, so the card narrows to nothing at turn 10 and widens
		// back; at turn 5 it is half width. w is a half-width, so a still card is drawn at twice
		// the frame width and height.
		float w = set.FrameWidth() * (turn == 0 ? 1 : Math.abs(turn - half) / half), h = set.FrameHeight() * 2;
		// The face appears once the turn passes its midpoint and stays while the card is still.
		Draw(canvas, set.texture, set.GetFrameRect(card >= 0 && (turn == 0 || turn > half) ? 1 : 0), new RectF(cx - w, cy - h / 2, cx + w, cy + h / 2), p);
		for (int i = 0; i < HISTORY; i++) {
			RectF r = new RectF(0, 0, historySet.FrameWidth(), historySet.FrameHeight());
			// History cells are centred on the display's middle with 4 px gaps, 20 px below it.
			r.offset(cx - HISTORY * (r.width() + 4) / 2 + i * (r.width() + 4), displayRect.y2 + 20);
			// Each past suit selects its history frame; empty places draw the placeholder image.
			if (i < history.size()) Draw(canvas, historySet.texture, historySet.GetFrameRect(history.get(i)), r, p);
			else Draw(canvas, noHistoryImage, null, r, p);
		}
		Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
		tp.setTypeface(font.typeface);
		tp.setTextAlign(Paint.Align.CENTER);
		// The float overload of Color.argb takes 0..1 channels, so this gives white at the given
		// alpha.
		tp.setColor(Color.argb(alpha, 1, 1, 1));
		tp.setTextSize(fontSize);
		// The stake is shown as it is, doubled over the colour pair and quadrupled over the suits.
		float stake = winnings == null ? 0 : winnings.value;
		canvas.drawText(SECore.FormatString(stake, 2), width / 2f, colorWinPosition.y + 50, tp);
		canvas.drawText(SECore.FormatString(stake * 2, 2), (Area(0).left + Area(1).right) / 2f, colorWinPosition.y + 120, tp);
		canvas.drawText(SECore.FormatString(stake * 4, 2), (Area(2).left + Area(3).right) / 2f, suitWinPosition.y + 120, tp);
		tp.setTextSize(fontSize * 0.6f);
		String[] words = {"RED", "BLACK", null, null, null, null, "Exit"};
		int[] colors = {Color.rgb(200, 30, 30), Color.rgb(20, 20, 20), Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.GRAY};
		for (int i = 0; i <= EXIT; i++) {
			Rect r = Area(i);
			p.setColor(colors[i]);
			p.setAlpha((int)(255 * alpha));
			canvas.drawRoundRect(new RectF(r), 8, 8, p);
			// Suit areas have no word and show their suit's history frame (area index - 2) in a 42
			// px square instead.
			if (words[i] != null) canvas.drawText(words[i], r.exactCenterX(), r.exactCenterY() + fontSize * 0.2f, tp);
			else Draw(canvas, historySet.texture, historySet.GetFrameRect(i - 2), new RectF(r.centerX() - 21, r.centerY() - 21, r.centerX() + 21, r.centerY() + 21), p);
		}
		super.Render(canvas, alpha);
	}

	static void Draw(Canvas canvas, CSETexture t, Rect src, RectF dst, Paint p) {
		if (t != null && t.bitmap != null) canvas.drawBitmap(t.bitmap, src, dst, p);
	}

	@Override
	public boolean TouchDown(TPoint p) {
		pressed = AreaAt(p);
		return true;
	}

	@Override
	public boolean TouchUp(TPoint p) {
		int i = pressed;
		pressed = -1;
		// A release is ignored unless a game is on, no card is turning, no loss is pending and it
		// lands on the same area as the press.
		if (!playing || turn > 0 || leave > 0 || i < 0 || AreaAt(p) != i) return true;
		if (i == EXIT) {
			SESound.PlaySoundFX(clickSound);
			Leave();
			return true;
		}
		SESound.PlaySoundFX(chipSound);
		pick = i;
		// The random value is truncated to an int suit index.
		card = (int)SECore.RANDOM(4);
		// A nonzero turn makes Update start animating.
		turn = 1;
		return true;
	}

	public void SetBackgroundImage(CSETexture texture) {
		backgroundImage = texture;
	}

	public void SetTurnHeartsImage(CSETexture texture, int frameW, int frameH) {
		turns[0] = new CSEImageSet(texture, frameW, frameH);
	}

	public void SetTurnDiamondsImage(CSETexture texture, int frameW, int frameH) {
		turns[1] = new CSEImageSet(texture, frameW, frameH);
	}

	public void SetTurnClubsImage(CSETexture texture, int frameW, int frameH) {
		turns[2] = new CSEImageSet(texture, frameW, frameH);
	}

	public void SetTurnSpadesImage(CSETexture texture, int frameW, int frameH) {
		turns[3] = new CSEImageSet(texture, frameW, frameH);
	}

	public void SetHistoryImage(CSETexture texture, int frameW, int frameH) {
		historySet = new CSEImageSet(texture, frameW, frameH);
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

	/** Starts a gamble of winnings.value; the result is written back into winnings. */
	public void Gamble(SECore.FloatPtr winnings) {
		this.winnings = winnings;
		playing = true;
		card = -1;
		// Resets the card and any pending turn or loss, so a new game starts from the back.
		turn = leave = 0;
		Enable();
	}

	/** Reads the card history: HISTORY ints, -1 for an empty place. */
	public boolean LoadResultsFromFile(DataInputStream in) throws IOException {
		history.clear();
		for (int i = 0; i < HISTORY; i++) {
			int suit = in.readInt();
			// Values outside 0..3, such as the -1 padding written by SaveResultsToFile, are
			// skipped, so the list is compacted.
			if (suit >= 0 && suit < 4) history.add(suit);
		}
		return true;
	}

	public void SaveResultsToFile(DataOutputStream out) throws IOException {
		for (int i = 0; i < HISTORY; i++)
			out.writeInt(i < history.size() ? history.get(i) : -1);
	}
}
