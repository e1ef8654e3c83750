/*
 * Runs a one-bet roulette gamble in its own window. Gamble hands over a winnings value, a touch on
 * a number or colour area places the bet, Spin starts the ball, and StopBall draws the result,
 * multiplies or clears the winnings and counts the win or loss. Update drives the animation frame
 * by frame: it stops the ball after SPIN_FRAMES and, after a loss, closes the game LOSS_FRAMES
 * later through the disable event. Areas are indexed so that one int can name a bet, a hit-test
 * result and a button. The last numbers are kept in history for display and for saving.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import com.zalravik.iEngine.TPoint;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** A roulette of 0..36: the winnings go on a number (pays 36x) or on red or black (2x), the ball spins and stops. Areas 0..36 the numbers, then red, black, spin, exit. */
public class CSERealRoulette extends CSEWindow {
	/**
	 * Every number 0..36 appears once, in the order its sector is drawn around the wheel; StopBall
	 * finds a number's index here to place the ball.
	 */
	static final int[] WHEEL = {0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26};
	/**
	 * RED, BLACK, SPIN and EXIT continue the area numbering straight after the 37 number areas.
	 */
	static final int RED = 37, BLACK = 38, SPIN = 39, EXIT = 40, HISTORY = 10, SPIN_FRAMES = 150, LOSS_FRAMES = 75;
	static final RectF WHEEL_RECT = new RectF(40, 100, 40 + 147, 100 + 137), CHIPS_RECT = new RectF(55, 340, 55 + 118, 340 + 111);
	SECore.CSEEvent onSpinEnd, onDisable;
	CSEFont font, bigFont;
	SECore.LongPtr won, lost;
	SECore.FloatPtr winnings;
	/** The numbers the ball stopped on, newest first. */
	final ArrayList<Integer> history = new ArrayList<>();
	/** bet: the area the winnings are on, -1 none; spin: frames the ball has spun, 0 when still; leave: frames until a lost game ends. */
	int lastNumber, bet = -1, spin, leave, pressed = -1;
	boolean playing;
	float wheelAngle, ballAngle;
	String message = "";

	public CSERealRoulette() {
	}

	static boolean IsRed(int n) {
		// Red numbers are the odd ones in 1..10 and 19..28 and the even ones in 11..18 and 29..36:
		// 19 is red, 12 is red, 11 is black, and 0 is neither.
		return n > 0 && (n <= 10 || (n >= 19 && n <= 28) ? n % 2 == 1 : n % 2 == 0);
	}

	static int Colour(int n) {
		return n == 0 ? Color.rgb(0, 140, 60) : IsRed(n) ? Color.rgb(200, 30, 30) : Color.rgb(20, 20, 20);
	}

	@Override
	public void Update() {
		if (spin > 0) {
			wheelAngle += 4;
			ballAngle -= 9;
			// The ball stops on the update after spin passes SPIN_FRAMES, about 150 updates after
			// SpinBall.
			if (++spin > SPIN_FRAMES) StopBall();
		}
		// Counts down only while set; reaching zero ends the game exactly once.
		if (leave > 0 && --leave == 0) Leave();
		super.Update();
	}

	void Leave() {
		playing = false;
		onDisable.Process();
	}

	Rect Area(int i) {
		if (i == 0) return new Rect(220, 100, 260, 247);
		if (i < RED) {
			// Numbers fill a grid three rows tall, 43 px per column and 50 px per row, with the
			// low number of each column at the bottom: 1 sits at (263,200), 3 at (263,100) and 4
			// at (306,200).
			int x = 263 + (i - 1) / 3 * 43, y = 100 + (2 - (i - 1) % 3) * 50;
			return new Rect(x, y, x + 40, y + 47);
		}
		if (i == RED) return new Rect(263, 255, 516, 300);
		if (i == BLACK) return new Rect(522, 255, 775, 300);
		if (i == SPIN) return new Rect(40, 260, 187, 310);
		// Any index past SPIN, in practice EXIT, gets the exit button.
		return new Rect(680, 520, 780, 570);
	}

	int AreaAt(TPoint p) {
		// Areas are tested in index order and the first that holds the point wins; the result is
		// -1 when none does.
		for (int i = 0; i <= EXIT; i++)
			if (Area(i).contains(p.x, p.y)) return i;
		return -1;
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
		tp.setTextAlign(Paint.Align.CENTER);
		tp.setColor(Color.argb(alpha, 1, 1, 1));
		p.setColor(Color.rgb(20, 90, 40));
		p.setAlpha((int)(255 * alpha));
		canvas.drawRect(0, 0, width, height, p);
		tp.setTypeface(bigFont.typeface);
		tp.setTextSize(40);
		canvas.drawText("Roulette", width / 2f, 60, tp);
		canvas.drawText(message, 518, 440, tp);
		float sweep = 360f / WHEEL.length;
		for (int k = 0; k < WHEEL.length; k++)
			Fill(canvas, p, Colour(WHEEL[k]), alpha).drawArc(WHEEL_RECT, wheelAngle - 90 + (k - 0.5f) * sweep, sweep, true, p);
		RectF inner = new RectF(WHEEL_RECT);
		inner.inset(WHEEL_RECT.width() * 0.25f, WHEEL_RECT.height() * 0.25f);
		Fill(canvas, p, Color.rgb(90, 50, 20), alpha).drawOval(inner, p);
		double a = Math.toRadians(ballAngle);
		Fill(canvas, p, Color.WHITE, alpha).drawCircle(WHEEL_RECT.centerX() + (float)Math.cos(a) * WHEEL_RECT.width() * 0.4f, WHEEL_RECT.centerY() + (float)Math.sin(a) * WHEEL_RECT.height() * 0.4f, 6, p);
		// The result shows in the wheel's hub only while the ball is still and at least one spin
		// has happened.
		if (spin == 0 && !history.isEmpty()) canvas.drawText(Integer.toString(lastNumber), inner.centerX(), inner.centerY() + 14, tp);
		tp.setTypeface(font.typeface);
		tp.setTextSize(20);
		for (int i = 0; i <= EXIT; i++) {
			Rect r = Area(i);
			// The colour buttons reuse the colours of 1 (red) and 2 (black).
			Fill(canvas, p, i < RED ? Colour(i) : i == RED ? Colour(1) : i == BLACK ? Colour(2) : Color.GRAY, alpha).drawRect(r, p);
			String word = i < RED ? Integer.toString(i) : new String[] {"RED", "BLACK", "Spin", "Exit"}[i - RED];
			canvas.drawText(word, r.exactCenterX(), r.exactCenterY() + 7, tp);
		}
		if (bet >= 0) Fill(canvas, p, Color.rgb(230, 190, 40), alpha).drawCircle(Area(bet).exactCenterX(), Area(bet).exactCenterY(), 14, p);
		Fill(canvas, p, Color.rgb(230, 190, 40), alpha).drawOval(CHIPS_RECT, p);
		canvas.drawText(SECore.FormatString(winnings == null ? 0 : winnings.value, 2), CHIPS_RECT.centerX(), CHIPS_RECT.centerY() + 7, tp);
		for (int i = 0; i < history.size(); i++) {
			int n = history.get(i);
			// Up to HISTORY results are laid out left to right, newest first, 50 px apart.
			Fill(canvas, p, Colour(n), alpha).drawRect(263 + i * 50, 330, 263 + i * 50 + 13, 343, p);
			canvas.drawText(Integer.toString(n), 263 + i * 50 + 28, 344, tp);
		}
		super.Render(canvas, alpha);
	}

	static Canvas Fill(Canvas canvas, Paint p, int color, float alpha) {
		p.setColor(color);
		// setColor replaces the alpha, so the opacity is applied after it.
		p.setAlpha((int)(255 * alpha));
		return canvas;
	}

	@Override
	public boolean TouchDown(TPoint p) {
		pressed = AreaAt(p);
		// Every touch is claimed; only the area under the press is remembered.
		return true;
	}

	@Override
	public boolean TouchUp(TPoint p) {
		int i = pressed;
		pressed = -1;
		// A tap counts only when press and release land on the same area, the gamble is running
		// and no loss is counting down.
		if (!playing || leave > 0 || i < 0 || AreaAt(p) != i) return true;
		if (i == SPIN) SpinBall();
		else if (i != EXIT) bet = i;
		else if (spin == 0) Leave();
		return true;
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

	/** Starts a gamble of winnings.value; the result is written back into winnings. */
	public void Gamble(SECore.FloatPtr winnings) {
		this.winnings = winnings;
		playing = true;
		bet = -1;
		// History is kept across gambles; only the round state is reset.
		spin = leave = 0;
		message = "";
		Enable();
	}

	public int GetLastNumber() {
		return lastNumber;
	}

	public void SpinBall() {
		// A second call while spinning neither restarts nor extends the spin.
		if (spin == 0) spin = 1;
		message = "";
	}

	/** Stops a spinning ball on a random number, settles the bet on it and fires the spin-end event. */
	public void StopBall() {
		if (spin == 0) return;
		spin = 0;
		lastNumber = (int)SECore.RANDOM(WHEEL.length);
		history.add(0, lastNumber);
		// History stays newest first and is trimmed to HISTORY entries.
		if (history.size() > HISTORY) history.remove(HISTORY);
		for (int k = 0; k < WHEEL.length; k++)
			if (WHEEL[k] == lastNumber) ballAngle = wheelAngle - 90 + k * 360f / WHEEL.length;
		if (bet >= 0) {
			// A number bet wins only on that number; a colour bet wins on a non-zero number of
			// that colour, so 0 loses both colours.
			if (bet == lastNumber || (bet >= RED && lastNumber > 0 && IsRed(lastNumber) == (bet == RED))) {
				// E.g. 10 on 17 with 17 drawn becomes 360; 10 on RED with 5 drawn becomes 20.
				winnings.value *= bet < RED ? 36 : 2;
				won.value++;
				message = lastNumber + " - you win!";
			}
			else {
				winnings.value = 0;
				lost.value++;
				// A loss closes the game after LOSS_FRAMES updates; a win leaves it open for
				// another bet.
				leave = LOSS_FRAMES;
				message = lastNumber + " - no win";
			}
			bet = -1;
		}
		// Fires after every stop, with or without a bet.
		onSpinEnd.Process();
	}

	/** Reads the last numbers: HISTORY ints, -1 for an empty place; false when a value is no roulette number. */
	public boolean LoadResultsFromFile(DataInputStream in) throws IOException {
		history.clear();
		for (int i = 0; i < HISTORY; i++) {
			int n = in.readInt();
			// A bad value stops the read, leaving history with only the entries read before it.
			if (n < -1 || n >= WHEEL.length) return false;
			if (n >= 0) history.add(n);
		}
		// history.get(0) is the newest, matching the order SaveResultsToFile writes.
		lastNumber = history.isEmpty() ? 0 : history.get(0);
		return true;
	}

	public void SaveResultsToFile(DataOutputStream out) throws IOException {
		for (int i = 0; i < HISTORY; i++)
			out.writeInt(i < history.size() ? history.get(i) : -1);
	}
}
