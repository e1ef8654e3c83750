/*
 * Checks the paytable dialog: how it opens and closes from the main menu and from the game, when a
 * swipe is ignored, and that the pays printed for the wild follow the bet and the pay level. Swipe
 * drags right to left across mid-screen, and Play starts a game. WildPays reads the paytable's
 * second label after a forced draw. Expected builds the same text from the bet and the payout
 * table, so the two must match.
 */
package com.zalravik.Gallop4Gold;

import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;

public class PaytableTest extends AppTest {
	void Swipe() {
		Touch(MotionEvent.ACTION_DOWN, 790, 300);
		// Nine moves 20 ms apart, at x 770, 750 and so on down to 610, then the release at 600.
		for (int x = 770; x >= 600; x -= 20) {
			Wait(20);
			Touch(MotionEvent.ACTION_MOVE, x, 300);
		}
		Touch(MotionEvent.ACTION_UP, 600, 300);
		Wait(50);
	}

	void Play() {
		Tap(600, 260);
		Wait(4000);
	}

	/** The pays printed beside the wild (the second entry), as drawn now. */
	String WildPays() throws Exception {
		// Drawn first so that a bet or level changed since the last frame shows in the label.
		SECore.ForceDraw();
		Field children = CSEWindow.class.getDeclaredField("children");
		children.setAccessible(true);
		return Text((CSELabel)((List<?>)children.get(game.Paytable)).get(1));
	}

	String Expected() {
		// Pay per line is the total bet over the payline count, times row 8 of the current pay
		// level, listed as 5, 4 and 3 of a kind. For example, a bet of 20 on 20 lines with a
		// five-of-a-kind factor of 500 gives 500 on the first line.
		float line = game.BetAmount[game.CurrentPlayerID] / game.reelSet.GetPaylineCount();
		float[] row = ItemSize.SymbolPayouts[ItemSize.PayLevel][8];
		return "5  " + SECore.FormatString(line * row[4], 2) + "\n4  " + SECore.FormatString(line * row[3], 2) + "\n3  " + SECore.FormatString(line * row[2], 2);
	}

	@After
	public void MediumPayLevel() {
		// PayLevel is static, so it is put back to 1 after every test. Otherwise the level set by
		// one test would carry into the next.
		ItemSize.PayLevel = 1;
	}

	@Test
	public void MainMenuPaytableDropsFromTheTopAndItsCloseAreaClosesIt() {
		Tap(100, 560);
		assertTrue(game.PaytableDialog.IsEnabled());
		// The dialog starts above the screen and one second later sits at y 0.
		assertTrue(game.PaytableDialog.GetWindowPos().y < 0);
		Wait(1000);
		assertEquals(0, game.PaytableDialog.GetWindowPos().y);
		Tap(400, 555);
		Wait(1500);
		assertFalse(game.PaytableDialog.IsEnabled());
	}

	@Test
	public void InTheGameASwipeSlidesItInFromTheRightAndOutAgainUnlessAFeatureOrASpinRuns() {
		Play();
		Swipe();
		assertTrue(game.PaytableDialog.IsEnabled());
		assertTrue(game.PaytableDialog.GetWindowPos().x > 0);
		Wait(1000);
		assertEquals(0, game.PaytableDialog.GetWindowPos().x);
		Swipe();
		Wait(1500);
		assertFalse(game.PaytableDialog.IsEnabled());
		Swipe();
		Wait(1000);
		Tap(400, 555);
		Wait(1500);
		assertFalse(game.PaytableDialog.IsEnabled());
		// With FeatureActive set, PaytableClick must not open the dialog. The flag is cleared
		// straight after so the rest of the test runs normally.
		game.FeatureActive = true;
		game.PaytableClick();
		game.FeatureActive = false;
		assertFalse(game.PaytableDialog.IsEnabled());
		Tap(718, 555);
		// Once the reels are running, a swipe must not open the dialog.
		assertTrue(game.reelSet.Running());
		Swipe();
		assertFalse(game.PaytableDialog.IsEnabled());
	}

	@Test
	public void PaysFollowTheBetAndThePayLevel() throws Exception {
		Play();
		Tap(600, 555);
		Swipe();
		Wait(1000);
		String first = WildPays();
		assertEquals(Expected(), first);
		Swipe();
		Wait(1500);
		Tap(600, 555);
		Swipe();
		Wait(1000);
		String raised = WildPays();
		assertEquals(Expected(), raised);
		// Raising the bet must change the printed pays.
		assertNotEquals(first, raised);
		Swipe();
		Wait(1500);
		Tap(50, 50);
		Wait(1500);
		// Called directly, DreamPayoutOnClick leaves PayLevel at 2, which the assertion below
		// checks.
		game.DreamPayoutOnClick();
		game.HideOptionsScreen();
		Wait(1500);
		Swipe();
		Wait(1000);
		assertEquals(2, ItemSize.PayLevel);
		assertEquals(Expected(), WildPays());
		assertNotEquals(raised, WildPays());
	}
}
