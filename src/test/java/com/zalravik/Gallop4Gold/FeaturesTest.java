/*
 * Robolectric tests of the free-games feature and the bonuses that follow it. Reels are steered by
 * writing symbol ids into the strip cells where a spin will stop, so each spin lands on a chosen
 * layout. The helpers chain the real steps: start a game, trigger the feature with three scatters,
 * let autoplay run the free spins, land the bookie wheel, and line up the jackpot reels.
 * Assertions read the game's counters, labels and reel sets, and count bell plays through the
 * AssetSounds shadow.
 */
package com.zalravik.Gallop4Gold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.FloatPtr;
import com.zalravik.iEngine.AppView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

public class FeaturesTest extends AppTest {
	/**
	 * Symbol and bonus ids as the tests use them: K, S, X2, X4 and CASH go on the main reels, and
	 * FIFTEEN to BEAT are bonuses that Land puts on the bookie wheel.
	 */
	static final int K = 12, S = 5, X2 = 14, X4 = 15, CASH = 16, FIFTEEN = 1, TEN = 2, DOUBLED = 3, TRIPLED = 4, JACKPOT = 5, BEAT = 6;
	/** Rows top to bottom, one id a reel: three scatters and three K on payline 2 (the bottom row). */
	static final int[][] SCATTERS = { { S, K, 0, 1, 2 }, { 0, 1, 2, 3, S }, { K, K, K, 10, S } };
	/**
	 * Design x of the nudge buttons of the five reels; the y is 97 for down and 527 for up.
	 */
	static final int[] NUDGE_X = { 117, 255, 397, 536, 678 };

	/** Sets the cells each reel lands on (a spin turns reel r by r*9+18). */
	void Place(int[][] rows) {
		// Row t lands on strip cell r*9+20-t, so the top row is r*9+20 and the bottom r*9+18; for
		// example, reel 2's bottom cell is 36.
		for (int r = 0; r < 5; r++)
			for (int t = 0; t < 3; t++)
				game.reelSet.SetReelItem(r, r * 9 + 20 - t, rows[t][r]);
	}

	void Play() {
		Tap(600, 260);
		Wait(2500);
		// A limit of zero shows keeps symbol 17 out of the spins that follow.
		game.reelSet.SetSymbolMaxShows(17, 0);
	}

	/** A paid spin lands three scatters: the feature screen is up. Random free spins then bring no scatter and no golden horse. */
	void Trigger() {
		// The tap starts a paid spin, and the layout is placed while the reels still turn.
		Tap(700, 555);
		Place(SCATTERS);
		Until(() -> game.FeatureActive);
		game.reelSet.SetSymbolMaxShows(S, 0);
		game.reelSet.SetSymbolMaxShows(17, 0);
	}

	/** The next free spin, started by the feature's autoplay, lands on rows. */
	void FreeSpin(int[][] rows) {
		// Waits for the current spin to end, then catches the next one while it runs, so Place
		// writes before that spin stops.
		Until(() -> !game.reelSet.Running());
		Until(() -> game.reelSet.Running());
		Place(rows);
		Until(() -> !game.reelSet.Running());
	}

	/** The bookie wheel comes up and stops on bonus (its middle row). */
	void Land(int bonus) {
		Until(() -> game.bookieReelset != null && game.bookieReelset.Running());
		game.bookieReelset.SetReelItem(0, 52, bonus);
		game.bookieReelset.SetReelItem(4, 52, bonus);
		Until(() -> !game.bookieReelset.Running());
	}

	/** Free games used up at once: the bookie spin follows and lands on bonus. */
	void Bookie(int bonus) {
		Play();
		Trigger();
		// Having no spins left ends the free games at once and brings on the bookie spin.
		game.RemainingSpins = 0;
		Land(bonus);
	}

	/** The jackpot reels land with the jackpot symbol at row[r] (rows from the bottom, may lie off screen) and nothing else. */
	void JackpotReels(int... row) {
		Until(() -> game.jackpotReelset != null && game.jackpotReelset.Running());
		// Every cell of each reel's 42-cell strip gets 0 except one cell with 1; (row + 42) % 42
		// wraps row -1 to cell 41.
		for (int r = 0; r < 5; r++)
			for (int k = 0; k < 42; k++)
				game.jackpotReelset.SetReelItem(r, r * 9 + ItemSize.REEL1MOVE + k, k == (row[r] + 42) % 42 ? 1 : 0);
		Until(() -> !game.jackpotReelset.Running());
	}

	/** How many jackpot symbols each reel's strip holds. */
	int[] Jackpots() {
		int[] n = new int[5];
		for (int r = 0; r < 5; r++)
			for (int i = 0; i < 42; i++)
				if (game.reelSet.GetSymbolID(r, i) == 18) n[r]++;
		return n;
	}

	void Nudge(int reel, boolean down) {
		Tap(NUDGE_X[reel], down ? 97 : 527);
		Wait(100);
	}

	float Pay(int id, int n) {
		FloatPtr w = new FloatPtr(0);
		// The last argument is false only for scatters; the payout for n of the symbol is written
		// into w.
		game.GetSymbolPayout(id, n, w, id != S);
		return w.value;
	}

	int Bells() throws Exception {
		// Counts every play of the bell sample recorded by the shadow of the pool that
		// SoundTest.Engine returns.
		return Shadow.<AssetSounds>extract(SoundTest.Engine("pool")).getPathPlaybacks("sounds/bell.ogg").size();
	}

	int Brightness(int x, int y) {
		View v = AppView.GetInstance();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Draws the whole view into a fresh bitmap and reads the pixel at the design point; the
		// sum of red, green and blue runs from 0 to 765.
		int c = b.getPixel(x * b.getWidth() / 800, y * b.getHeight() / 600);
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	boolean Flashing(int line) throws Exception {
		// Reads the payline button's flashing field through reflection.
		Field f = CSEImage.class.getDeclaredField("flashing");
		f.setAccessible(true);
		return f.getBoolean(game.PaylineButtons[line]);
	}

	/**
	 * The feature is over with win on the counter: no bookie reels remain, the counter shows win
	 * to two places, and gamble, roulette and spin can be pressed again.
	 */
	void AssertClosedWith(float win) throws Exception {
		assertFalse(game.FeatureActive);
		assertNull(game.bookieReelset);
		assertEquals(win, game.Winnings.value, 0.01);
		assertEquals(SECore.FormatString(win, 2), Text(game.WinningsCounter));
		assertTrue(game.gambleButton.IsActive() && game.rouletteButton.IsActive() && game.spinButton.IsActive());
	}

	@Test
	public void ThreeScattersGiveFreeGamesThatMultiplyAndTakeNoBet() throws Exception {
		Play();
		Trigger();
		// Right after the trigger the feature screen is still opening, far right and short; 2.5 s
		// later it stands at x 179 and is 428 high.
		assertTrue(game.FeatureScreen.GetWindowPos().x > 300 && game.FeatureScreen.GetWindowHeight() < 200);
		Wait(2500);
		assertEquals(179, game.FeatureScreen.GetWindowPos().x);
		assertEquals(428, game.FeatureScreen.GetWindowHeight());
		// The brightness at (120, 300) is taken while the screen dims the game; after the tap it
		// must be more than half again as bright.
		int dimmed = Brightness(120, 300);
		// Payline 2, the bottom row holding the three K of SCATTERS, flashes while the screen is
		// up.
		assertTrue(Flashing(2));
		assertEquals("15 free games", Text(game.FreeGamesLabel));
		assertEquals("Wins x 2", Text(game.MultiplierLabel));
		assertEquals("Upgrades $0", Text(game.UpgradeLabel));
		assertEquals(SECore.FormatString(game.DailyDoubleJackpot, 2), Text(game.JackpotLabel));
		// A tap closes the screen and lets the free games start.
		Tap(400, 300);
		assertNull(game.FeatureScreen);
		assertTrue(dimmed < Brightness(120, 300) * 2 / 3);
		assertFalse(Flashing(2));
		float score = game.Score[game.CurrentPlayerID], win = game.Winnings.value;
		// Three K on the top row, X2 and X4 on the middle row, and two CASH on the bottom.
		FreeSpin(new int[][] { { K, K, K, 0, 1 }, { 0, X2, 2, X4, 4 }, { 6, CASH, 9, CASH, 11 } });
		// X2 and X4 together multiply the three-K line pay by 2 × 4 = 8.
		assertEquals(win + Pay(K, 3) * 8, game.Winnings.value, 0.001);
		int[] jackpots = Jackpots();
		// The two CASH symbols bring upgrade cash of 20.
		assertEquals(20, game.UpgradeCash);
		// One free game is used, so 15 becomes 14.
		assertEquals("14 free games", Text(game.FreeGamesLabel));
		int bells = Bells();
		// A free spin on SCATTERS retriggers: three scatters add 3 × 3 games to the 13 left, so
		// TargetSpins is 22, and it goes back to -1 once the counter reaches 22.
		FreeSpin(SCATTERS);
		int[] more = Jackpots();
		// The jackpot symbol comes up in the free games, on the middle reels alone.
		assertEquals(0, jackpots[0] + jackpots[4] + more[0] + more[4]);
		assertTrue(jackpots[1] + jackpots[2] + jackpots[3] + more[1] + more[2] + more[3] > 0);
		assertEquals(13 + 3 * 3, game.TargetSpins);
		Until(() -> game.TargetSpins == -1);
		assertEquals("22 free games", Text(game.FreeGamesLabel));
		// The retrigger rings the bell once.
		assertEquals(bells + 1, Bells());
		// Free games take no bet, so the score is unchanged.
		assertEquals(score, game.Score[game.CurrentPlayerID], 0);
	}

	@Test
	public void TheBookieSpinFollowsTheFreeGamesAndItsBonusClosesTheFeature() throws Exception {
		Play();
		Trigger();
		// paid is the win of the spin that triggered the feature.
		float paid = game.Winnings.value;
		Wait(2000);
		assertNotNull(game.FeatureScreen);
		// With no spins left, the feature screen closes within 1.2 s.
		game.RemainingSpins = 0;
		Wait(1200);
		assertNull(game.FeatureScreen);
		Land(DOUBLED);
		// While the bookie dialog shows, the main reels are disabled.
		assertTrue(SECore.IsChild(game.bookieDialog) && !game.reelSet.IsEnabled());
		float win = game.Winnings.value;
		// DOUBLED doubles the win so far.
		assertEquals(2 * paid, win, 0.001);
		Wait(3000);
		AssertClosedWith(win);
		assertTrue(game.reelSet.IsEnabled());
		// The free-games label is emptied once the feature closes.
		assertEquals("", Text(game.FreeGamesLabel));
	}

	@Test
	public void BeatTheBookiePicksUntilALossEachWinDoublingOrTripling() throws Exception {
		Bookie(BEAT);
		Wait(2500);
		assertNull(game.bookieDialog);
		assertEquals("Find the hidden bonuses behind selected bookies!", Text(game.FreeGamesLabel));
		// Bookies are picked left to right and top to bottom until FeatureStep becomes 4; 15 picks
		// is the most there can be. For example, c 7 is reel 2, row 1, tapped at (403, 316).
		for (int c = 0; game.FeatureStep != 4; c++) {
			assertTrue(c < 15);
			int reel = c % 5, row = 2 - c / 5;
			float win = game.Winnings.value;
			Tap(55 + 139.2f * (reel + 0.5f), 188 + 128 * (c / 5));
			Wait(500);
			int ticket = game.bookieReelset.GetSymbolID(reel, row);
			// Ticket 1 doubles the win, ticket 2 triples it, and other tickets leave it; ticket 3
			// is the loss that ends the picks.
			assertEquals(win * (ticket == 1 ? 2 : ticket == 2 ? 3 : 1), game.Winnings.value, 0.001);
			assertEquals(ticket == 3, game.FeatureStep == 4);
		}
		Wait(1500);
		AssertClosedWith(game.Winnings.value);
	}

	@Test
	public void TheJackpotRoundNudgesTheReelsAndLinesUpTheJackpot() throws Exception {
		Bookie(JACKPOT);
		// The free games were used up, so the label reads 0.
		assertEquals("0 free games", Text(game.FreeGamesLabel));
		float jackpot = game.DailyDoubleJackpot, win = game.Winnings.value;
		// The jackpot symbol lands at rows 3, 1, 0, 1 and 1 from the bottom; only reels 0 and 2
		// are off row 1, needing 2 and 1 nudges, so 3 are given.
		JackpotReels(3, 1, 0, 1, 1);
		assertTrue(SECore.IsChild(game.JackpotDialog));
		assertEquals("3", Text(game.nudgesLabel));
		// A down nudge moves reel 0's symbol from row 3 to 2; an up nudge moves reel 2's from row
		// 0 to 1.
		Nudge(0, true);
		assertEquals(1, game.jackpotReelset.GetSymbolID(0, 2));
		Nudge(2, false);
		assertEquals(1, game.jackpotReelset.GetSymbolID(2, 1));
		// Nothing is paid until every reel is lined up.
		assertEquals(0, game.Winnings.value - win, 0.001);
		// The last nudge lines up row 1 on all five reels, which pays the jackpot and sets it to
		// 25000.
		Nudge(0, true);
		assertEquals("0", Text(game.nudgesLabel));
		for (int r = 0; r < 5; r++)
			assertEquals(1, game.jackpotReelset.GetSymbolID(r, 1));
		assertEquals(win + jackpot, game.Winnings.value, 0.01);
		assertEquals(25000, game.DailyDoubleJackpot, 0);
		Wait(3500);
		assertFalse(SECore.IsChild(game.JackpotDialog));
		AssertClosedWith(win + jackpot);
	}

	@Test
	public void AJackpotLinedUpAsTheReelsStopIsWonWithNoNudge() throws Exception {
		Bookie(JACKPOT);
		float jackpot = game.DailyDoubleJackpot, win = game.Winnings.value;
		// All five reels stop with the symbol on row 1, so no nudges are given and the jackpot is
		// paid.
		JackpotReels(1, 1, 1, 1, 1);
		assertEquals("0", Text(game.nudgesLabel));
		Wait(3500);
		assertFalse(SECore.IsChild(game.JackpotDialog));
		AssertClosedWith(win + jackpot);
	}

	@Test
	public void ScatterCountsSetTheFreeGamesAndRetriggersAddThreeAScatter() throws Exception {
		Play();
		FloatPtr w = new FloatPtr(0);
		// games[n] is the free games that n scatters give: none below 3, then 15, 20 and 25, and
		// still 25 for 6.
		float[] games = { 0, 0, 0, 15, 20, 25, 25 };
		for (int n = 2; n <= 6; n++) {
			// The flags are reset on each pass so every count starts from the same state.
			game.ActivateFeature = false;
			game.RemainingSpins = 0;
			assertEquals(n >= 3, game.Symbol6FeatureCallback(n, w));
			assertEquals(games[n], game.RemainingSpins, 0);
		}
		game.ActivateFeature = false;
		// With the paytable open, the callback still reports the trigger but leaves
		// ActivateFeature unset.
		game.PaytableClick();
		Wait(1500);
		assertTrue(game.Symbol6FeatureCallback(3, w));
		assertFalse(game.ActivateFeature);
		game.RemovePaytable();
		Wait(1500);
		Trigger();
		// During the feature a retrigger returns false and sets TargetSpins to the 7 left plus 3
		// for each scatter, so 4 scatters give 19; fewer than 3 leave it at -1.
		for (int n = 2; n <= 5; n++) {
			game.RemainingSpins = 7;
			game.TargetSpins = -1;
			assertFalse(game.Symbol6FeatureCallback(n, w));
			assertEquals(n >= 3 ? 7 + 3 * n : -1, game.TargetSpins);
		}
	}

	@Test
	public void MultiplierSymbolsCompoundOverLineAndScatterPays() throws Exception {
		Play();
		Trigger();
		Tap(400, 300);
		float win = game.Winnings.value, jackpot = game.DailyDoubleJackpot;
		// Three K and two S across the top and middle rows with two X4, so the line and scatter
		// pays together are multiplied by 4 × 4 = 16.
		FreeSpin(new int[][] { { K, K, K, S, 0 }, { 0, X4, 2, X4, S }, { 6, 7, 9, 10, 11 } });
		float spin = (Pay(K, 3) + Pay(S, 2)) * 16;
		assertEquals(win + spin, game.Winnings.value, 0.001);
		// The jackpot grows by the PayLevel's factor of the spin's win, up to MaxJackpot.
		assertEquals(Math.min(ItemSize.MaxJackpot, jackpot + ItemSize.JackpotFactor[ItemSize.PayLevel] * spin), game.DailyDoubleJackpot, 0.01);
	}

	@Test
	public void BookieBonusesGiveMoreGamesOrTripleTheWin() throws Exception {
		Bookie(FIFTEEN);
		// FIFTEEN gives 15 more games and moves FeatureStep to 2; 2.5 s later the wheel is gone
		// and the next free spin shows 14.
		assertEquals(15, game.RemainingSpins, 0);
		assertEquals(2, game.FeatureStep);
		Wait(2500);
		assertNull(game.bookieReelset);
		Until(() -> game.reelSet.Running());
		assertEquals("14 free games", Text(game.FreeGamesLabel));
		// Putting FeatureStep back to 1 with no games left brings the bookie wheel round again.
		game.FeatureStep = 1;
		game.RemainingSpins = 0;
		Land(TEN);
		// TEN gives 10 games and moves FeatureStep to 3.
		assertEquals(10, game.RemainingSpins, 0);
		assertEquals(3, game.FeatureStep);
		Wait(2500);
		game.FeatureStep = 1;
		game.RemainingSpins = 0;
		Until(() -> game.bookieReelset != null);
		float win = game.Winnings.value;
		Land(TRIPLED);
		// TRIPLED triples the win so far.
		assertEquals(win * 3, game.Winnings.value, 0.001);
		Wait(3000);
		AssertClosedWith(win * 3);
	}

	@Test
	public void NudgesAreTheFewestThatLineUpAndRunningOutEndsTheRound() throws Exception {
		Bookie(JACKPOT);
		float jackpot = game.DailyDoubleJackpot, win = game.Winnings.value;
		// Reel by reel the nearer way to row 1: none, 1 down, 1 up, 2 up (from row 41, not 40 down), 6 down (not 36 up).
		JackpotReels(1, 2, 0, -1, 7);
		// The fewest nudges add up to 0 + 1 + 1 + 2 + 6 = 10.
		assertEquals(10, game.nudgesLeft);
		// All ten go to reel 1 upward, taking its symbol from row 2 to row 12 and leaving that
		// reel off the line.
		for (int i = 0; i < 10; i++)
			Nudge(1, false);
		assertEquals("0", Text(game.nudgesLabel));
		assertEquals(1, game.jackpotReelset.GetSymbolID(1, 12));
		// With no nudges left, a nudge changes nothing: reel 3's symbol stays at row -1, strip
		// cell 41.
		Nudge(3, false);
		assertEquals(1, game.jackpotReelset.GetSymbolID(3, -1 + 42));
		Wait(3500);
		assertFalse(SECore.IsChild(game.JackpotDialog));
		// Running out of nudges pays no jackpot and leaves the jackpot unchanged.
		assertEquals(jackpot, game.DailyDoubleJackpot, 0);
		AssertClosedWith(win);
	}
}
