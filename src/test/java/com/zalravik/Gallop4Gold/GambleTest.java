/*
 * Drives the double-up card game and the roulette after a win, fixing each card or pocket by
 * reseeding the engine's shared Random just before the draw. Win sets up a spin's end with a
 * chosen amount. Pick and Spin each make one gamble with its outcome fixed. AssertSpinBanks checks
 * that both dialogs have closed and that the next spin adds the win and takes the bet. The last
 * test saves, rebuilds the activity, and reads back the restored history and counters.
 */
package com.zalravik.Gallop4Gold;

import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Random;

import static org.junit.Assert.*;

public class GambleTest extends AppTest {
	/**
	 * Tap x positions of the two colour picks and the two suit picks, used at y 250 or 340.
	 */
	static final float RED = 90, BLACK = 210, HEARTS = 600, SPADES = 690;

	/** In the game, a win of amount as the spin's end leaves it: the win set, Gamble and Roulette active. */
	void Win(float amount) {
		Tap(600, 260);
		Wait(4000);
		game.Winnings.value = amount;
		game.WinningsCounter.SetCurrentValue(amount);
		game.gambleButton.SetActive();
		game.rouletteButton.SetActive();
	}

	/** Seeds the engine's random numbers so the next RANDOM(max) gives want. */
	static void Next(int max, int want) throws Exception {
		// Tries seeds 0, 1, 2 and so on until a fresh Random's first nextFloat times max truncates
		// to want. For example, with max 4, want 3 needs a first float of at least 0.75. setSeed
		// on the engine's static random then replays that same first float.
		long seed = 0;
		while ((int)(new Random(seed).nextFloat() * max) != want) seed++;
		Field f = SECore.class.getDeclaredField("random");
		f.setAccessible(true);
		((Random)f.get(null)).setSeed(seed);
	}

	/** Taps a double-up pick with the card that will be turned (0..3 hearts, diamonds, clubs, spades). */
	void Pick(float x, float y, int card) throws Exception {
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Wait(50);
		// The seed is set between press and release, so the release is the event that draws the
		// chosen card.
		Next(4, card);
		Touch(MotionEvent.ACTION_UP, x, y);
		Wait(800);
	}

	/** Bets on the roulette at (x,y) and spins; the ball stops on number. */
	void Spin(float x, float y, int number) throws Exception {
		Tap(x, y);
		Tap(110, 285);
		// Seeded after both taps, so the draw made during the 3.5 s wait lands on number.
		Next(37, number);
		Wait(3500);
	}

	/** After the gamble: the win, then a spin banks it and takes the bet. */
	void AssertSpinBanks(float win) throws Exception {
		Wait(5000);
		assertFalse(game.DoubleUpDialog.IsEnabled() || game.RouletteDialog.IsEnabled());
		assertEquals(win, game.Winnings.value, 0);
		// Expected balance is score plus win minus the current bet, formatted to two places as
		// FormatString renders the label. For example, score 100, win 80 and bet 1 give 179.
		float balance = game.Score[game.CurrentPlayerID] + win - game.BetAmount[game.CurrentPlayerID];
		Tap(720, 555);
		assertEquals(SECore.FormatString(balance, 2), Text(game.ScoreLabel));
	}

	@Test
	public void GambleAWonPickThenALostPick() throws Exception {
		Win(10);
		Tap(120, 555);
		Wait(1500);
		assertTrue(game.DoubleUpDialog.IsEnabled());
		Pick(RED, 250, 1);
		// A red card on the colour pick doubles 10 to 20. Then card 3 against the HEARTS pick
		// loses everything, leaving one double-up won and one lost.
		assertEquals(20, game.Winnings.value, 0);
		assertTrue(game.DoubleUpDialog.IsEnabled());
		Pick(HEARTS, 250, 3);
		assertEquals(0, game.Winnings.value, 0);
		assertEquals(1, game.DoubleupsWon[game.CurrentPlayerID].value);
		assertEquals(1, game.DoubleupsLost[game.CurrentPlayerID].value);
		AssertSpinBanks(0);
	}

	@Test
	public void RouletteWonThenLost() throws Exception {
		Win(8);
		Tap(270, 555);
		Wait(1500);
		Spin(500, 170, 17);
		assertEquals(17, game.Roulette.GetLastNumber());
		// A straight bet on 17 pays 36 times, so 8 becomes 288.
		assertEquals(8 * 36, game.Winnings.value, 0);
		assertTrue(game.RouletteDialog.IsEnabled());
		Spin(390, 277, 2);
		assertEquals(2, game.Roulette.GetLastNumber());
		assertEquals(0, game.Winnings.value, 0);
		assertEquals(1, game.DoubleupsWon[game.CurrentPlayerID].value);
		assertEquals(1, game.DoubleupsLost[game.CurrentPlayerID].value);
		AssertSpinBanks(0);
	}

	@Test
	public void ASuitPaysFourTimesAndExitKeepsTheWin() throws Exception {
		Win(10);
		Tap(120, 555);
		Wait(1500);
		// Leaving the dialog without a pick keeps the 10, and GambleClick reopens it.
		Tap(400, 555);
		Wait(3000);
		assertFalse(game.DoubleUpDialog.IsEnabled());
		assertEquals(10, game.Winnings.value, 0);
		game.GambleClick();
		Wait(1500);
		Pick(SPADES, 340, 3);
		// A correct suit pays four times, turning 10 into 40. A clubs card on the black pick then
		// doubles that to 80.
		assertEquals(40, game.Winnings.value, 0);
		Pick(BLACK, 250, 2);
		assertEquals(80, game.Winnings.value, 0);
		Tap(400, 555);
		AssertSpinBanks(80);
	}

	@Test
	public void RouletteColoursPayDoubleAndZeroBeatsThem() throws Exception {
		Win(5);
		Tap(270, 555);
		Wait(1500);
		// Pockets 2 and 32 each win their colour bet, doubling 5 to 10 and then to 20. Pocket 0
		// loses the colour bet and clears the win.
		Spin(650, 277, 2);
		assertEquals(10, game.Winnings.value, 0);
		Spin(390, 277, 32);
		assertEquals(20, game.Winnings.value, 0);
		Spin(650, 277, 0);
		assertEquals(0, game.Winnings.value, 0);
	}

	@Test
	public void TheirResultsSurviveARestartAndTheRestOfTheDataStillLoads() throws Exception {
		Win(10);
		Tap(120, 555);
		Wait(1500);
		Pick(RED, 250, 0);
		Tap(400, 555);
		Wait(3000);
		game.RouletteClick();
		Wait(1500);
		Spin(500, 170, 17);
		Tap(730, 545);
		Wait(3000);
		// Data is saved explicitly before the activity is finished and destroyed. game is then
		// re-read from SlotsGame.m, because the old reference belongs to the destroyed activity.
		game.SaveGameData(false, false);
		activity.finish();
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(Gallop4Gold.class).setup();
		game = SlotsGame.m;
		Wait(1000);
		Field history = CSEDouble.class.getDeclaredField("history");
		history.setAccessible(true);
		// history is private, so it is read by reflection. It holds the one picked card, and
		// DoubleupsWon counts both the pick and the roulette win.
		assertEquals("[0]", history.get(game.DoubleUp).toString());
		assertEquals(17, game.Roulette.GetLastNumber());
		assertEquals(2, game.DoubleupsWon[game.CurrentPlayerID].value);
	}
}
