/*
 * Drives the slot screen with simulated taps and direct calls on game and its reel set. It then
 * checks bets, reel landing, line and scatter pays, autoplay, bet borrowing, reel layouts, strip
 * randomizing and stopping. Most tests call Play first, since the reel and button state they
 * assert exists only on the game screen. SpinTo taps Spin and then writes the landing cells while
 * the reels run toward them, and a Wait lets every reel land and the pay settle. Pays and
 * Brightness read results back from the reel set and from a drawn frame.
 */
package com.zalravik.Gallop4Gold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

public class ReelsTest extends AppTest {
	/**
	 * Symbol ids used by the layouts below: K is the paying symbol, W a wild and S the scatter
	 * that NoFeatures caps.
	 */
	static final int K = 12, W = 8, S = 5;
	/** Rows top to bottom, one id a reel: only payline 0, the top row, wins (five K). */
	static final int[][] FIVE_K = { { K, K, K, K, K }, { 0, 1, 2, 3, 4 }, { 6, 7, 9, 10, 11 } };

	/**
	 * Taps the point that opens the game screen and gives it 2.5 s to appear;
	 * PlayShowsTheGameScreen checks what this reaches.
	 */
	void Play() {
		Tap(600, 260);
		Wait(2500);
	}

	/** Keeps random spins plain: no scatter (free games) and no golden horse (race). */
	void NoFeatures() {
		// A cap of 0 shows keeps an id off the strips whenever they are randomized.
		game.reelSet.SetSymbolMaxShows(S, 0);
		game.reelSet.SetSymbolMaxShows(17, 0);
	}

	float Score() {
		return game.Score[game.CurrentPlayerID];
	}

	/**
	 * The game writes the payout for n of symbol id into the FloatPtr out-parameter; perLine is
	 * true for line wins and false for the scatter check.
	 */
	float Pay(int id, int n, boolean perLine) {
		SECore.FloatPtr w = new SECore.FloatPtr(0);
		game.GetSymbolPayout(id, n, w, perLine);
		return w.value;
	}

	/** Taps Spin and sets the cells each reel will land on (SpinClick spins reel r by r*9+18). */
	void SpinTo(int[][] rows) {
		Tap(700, 555);
		for (int r = 0; r < 5; r++)
			for (int t = 0; t < 3; t++)
				game.reelSet.SetReelItem(r, r * 9 + ItemSize.REEL1MOVE + 2 - t, rows[t][r]);
	}

	float[] Pays() {
		// One entry per payline in payline order, so index i holds payline i's pay.
		float[] p = new float[game.reelSet.GetPaylineCount()];
		for (int i = 0; i < p.length; i++)
			p[i] = game.reelSet.GetPaylineInfo(i).PayAmount;
		return p;
	}

	int Brightness(Bitmap b, int x, int y) {
		// Maps a point on the 800 by 600 layout onto the bitmap's real size, so on a 1600 by 1200
		// view (400, 300) reads pixel (800, 600); the red, green and blue sum runs from 0 to 765.
		int c = b.getPixel(x * b.getWidth() / 800, y * b.getHeight() / 600);
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	Bitmap Screen() {
		View v = AppView.GetInstance();
		// Renders the current view into an offscreen ARGB bitmap of the same size, so pixels can
		// be compared before and after an input.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void PlayShowsTheGameScreen() throws Exception {
		Play();
		assertTrue(SECore.IsChild(game.reelSet) && game.reelSet.IsEnabled());
		assertEquals(5, game.reelSet.GetReelCount());
		assertEquals(3, game.reelSet.GetVisibleSymbols());
		assertEquals(25, game.reelSet.GetPaylineCount());
		assertEquals("1.00", Text(game.BetLabel));
		assertEquals("0.00", Text(game.WinningsCounter));
		assertEquals(SECore.FormatString(Score(), 2), Text(game.ScoreLabel));
		assertFalse(game.gambleButton.IsActive() || game.rouletteButton.IsActive() || game.betDownButton.IsActive());
		assertTrue(game.spinButton.IsActive() && game.betUpButton.IsActive() && game.autoplayButton.IsEnabled());
		for (int i = 0; i < 26; i++)
			assertTrue(SECore.IsChild(game.PaylineButtons[i]));
	}

	@Test
	public void SpinTakesTheBetLandsReelByReelAndPaysTheWinningLine() throws Exception {
		Play();
		ArrayList<Integer> landed = new ArrayList<>();
		ArrayList<Long> times = new ArrayList<>();
		// Wraps the land event to record order and time, then hands the reel on to game.OnReelLand
		// so the game still reacts to each landing.
		game.reelSet.SetOnReelLand(new SECore.CSEReelEvent() {
			@Override
			public void Process(int reel) {
				landed.add(reel);
				times.add(SystemClock.uptimeMillis());
				game.OnReelLand(reel);
			}
		});
		float score = Score();
		SpinTo(FIVE_K);
		// The default 1.00 bet is taken as soon as Spin is tapped, before any reel lands.
		assertEquals(score - 1, Score(), 0.001);
		assertTrue(game.reelSet.Running());
		Wait(4000);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), landed);
		// Strictly rising times show the reels land one after another, not in the same frame.
		for (int i = 1; i < 5; i++)
			assertTrue(times.get(i) > times.get(i - 1));
		float win = Pay(K, 5, true);
		assertTrue(win > 0);
		// Only payline 0, the top row of K, pays; every other entry must stay 0.
		float[] pays = new float[25];
		pays[0] = win;
		assertArrayEquals(pays, Pays(), 1e-5f);
		assertEquals(win, game.Winnings.value, 1e-5);
		assertEquals(1, game.validPaylineCount);
		assertEquals(0, game.validPaylines[0]);
		// Equal target and current values mean the win counter has finished counting.
		assertEquals(game.WinningsCounter.GetTargetValue(), game.WinningsCounter.GetCurrentValue(), 0);
		assertEquals(SECore.FormatString(win, 2), Text(game.WinningsCounter));
		assertTrue(game.gambleButton.IsActive() && game.rouletteButton.IsActive());
	}

	@Test
	public void NoSpinWhileThePaytableIsOpen() {
		Play();
		// With the paytable open, a tap at the Spin point must neither start the reels nor take
		// the bet.
		game.PaytableClick();
		Wait(1500);
		float score = Score();
		Tap(700, 555);
		assertFalse(game.reelSet.Running());
		assertEquals(score, Score(), 0);
	}

	@Test
	public void BetButtonsStepAlongTheLadderAndTheSpinCostsTheNewBet() throws Exception {
		Play();
		// Each bet-up tap moves one step from 1.00, and at 500.00 the button turns inactive; one
		// step down gives 400.00, which over 25 lines is 16 per line, as the label says.
		String[] ladder = { "5.00", "20.00", "100.00", "200.00", "300.00", "400.00", "500.00" };
		for (String bet : ladder) {
			Tap(605, 559);
			assertEquals(bet, Text(game.BetLabel));
		}
		assertFalse(game.betUpButton.IsActive());
		Tap(532, 559);
		assertEquals("400.00", Text(game.BetLabel));
		assertEquals("BET DECREASED TO $16.0 PER LINE, PLAYING 25 LINES", Text(game.FreeGamesLabel));
		float score = Score();
		Tap(700, 555);
		assertEquals(score - 400, Score(), 0.001);
	}

	@Test
	public void AutoplaySpinsUntilPressedAgain() {
		Play();
		// Features are capped off so free games or a race cannot interrupt the run of spins.
		NoFeatures();
		long played = game.GamesPlayed[game.CurrentPlayerID];
		// Twelve seconds must fit at least three games; after the second tap, 4 s let the running
		// spin finish before the count is sampled, and it must then stay flat for 6 s.
		Tap(341, 516);
		Wait(12000);
		assertTrue(game.GamesPlayed[game.CurrentPlayerID] >= played + 3);
		Tap(341, 516);
		Wait(4000);
		played = game.GamesPlayed[game.CurrentPlayerID];
		Wait(6000);
		assertEquals(played, game.GamesPlayed[game.CurrentPlayerID]);
	}

	@Test
	public void TappingTheWinCounterShowsTheFinalWin() throws Exception {
		Play();
		SpinTo(FIVE_K);
		// 2.25 s is long enough for the reels to stop but not for the counter to reach its target,
		// so the tap can be seen to jump it to the final win.
		Wait(2250);
		assertFalse(game.reelSet.Running());
		assertTrue(game.WinningsCounter.GetCurrentValue() < game.WinningsCounter.GetTargetValue());
		Tap(300, 55);
		assertEquals(game.Winnings.value, game.WinningsCounter.GetCurrentValue(), 0);
		assertEquals(SECore.FormatString(game.Winnings.value, 2), Text(game.WinningsCounter));
	}

	@Test
	public void TouchingAPaylineStripRowHighlightsThatLine() {
		Play();
		Bitmap before = Screen();
		// Left strip row 2 (y 471) is payline 2, the bottom row: the top row darkens, the bottom row stays lit.
		Touch(MotionEvent.ACTION_DOWN, 20, 480);
		Wait(50);
		Bitmap after = Screen();
		// Released only after the capture, so the frame shows the highlight while the touch is
		// down.
		Touch(MotionEvent.ACTION_UP, 20, 480);
		// The top row at (85, 150) counts as darkened when it loses more than a quarter of its
		// brightness; the bottom row at (85, 406) must not change.
		assertTrue(Brightness(after, 85, 150) < Brightness(before, 85, 150) * 3 / 4);
		assertEquals(Brightness(before, 85, 406), Brightness(after, 85, 406));
	}

	@Test
	public void TooLittleBalanceBorrowsTenBets() {
		Play();
		int p = game.CurrentPlayerID;
		// With 0.50 left and a 1.00 bet, ten bets are borrowed from the bank: 0.5 + 10 - 1 leaves
		// 9.5, and the bank drops by 10.
		game.Score[p] = 0.5f;
		float bank = game.BankBalance[p];
		Tap(700, 555);
		assertEquals(9.5f, game.Score[p], 0.001);
		assertEquals(bank - 10, game.BankBalance[p], 0.001);
	}

	@Test
	public void SixAndFiveReelLayoutsHave25PaylinesEach() {
		Play();
		NoFeatures();
		// Six reels keep 25 paylines and validPaylines resizes to match; a spin must run and
		// finish within 6 s, re-enabling Spin, before the layout goes back to five reels.
		game.Set6Reels();
		assertEquals(6, game.reelSet.GetReelCount());
		assertEquals(25, game.reelSet.GetPaylineCount());
		assertEquals(25, game.validPaylines.length);
		Tap(700, 555);
		assertTrue(game.reelSet.Running());
		Wait(6000);
		assertFalse(game.reelSet.Running());
		assertTrue(game.spinButton.IsActive());
		game.Set5Reels();
		assertEquals(5, game.reelSet.GetReelCount());
		assertEquals(25, game.reelSet.GetPaylineCount());
	}

	@Test
	public void WildsAndTheThreeTallWildSubstituteAlongTheLines() {
		Play();
		// A wild leads payline 0 into three K; nothing else lines up.
		SpinTo(new int[][] { { W, K, K, 0, 1 }, { 0, 1, 2, 3, 4 }, { 6, 7, 9, 10, 11 } });
		Wait(4000);
		float[] pays = new float[25];
		pays[0] = Pay(K, 3, true);
		assertArrayEquals(pays, Pays(), 1e-5f);
		// The tall wild on reel 1 covers its three rows: every line from a K on reel 0 to a K on reel 2 pays.
		SpinTo(new int[][] { { K, 0, K, 0, 1 }, { 0, 1, 2, 3, 4 }, { 6, 7, 9, 10, 11 } });
		// Item 27 is reel 1's top row under the r*9+18 rule, so after the SpinTo tap the tall wild
		// id 13 goes there and reads back at visible index 2 once landed.
		game.reelSet.SetReelItem(1, 27, 13);
		Wait(4000);
		assertEquals(13, game.reelSet.GetSymbolID(1, 2));
		pays[11] = pays[14] = pays[0];
		assertArrayEquals(pays, Pays(), 1e-5f);
	}

	@Test
	public void ScattersCountAnywhereOnScreen() {
		Play();
		float scatter = Pay(S, 3, false);
		// Three scatters on reels 0 and 4, in different rows, still pay the three-scatter amount,
		// and that amount is the whole win.
		SpinTo(new int[][] { { S, K, 0, 1, 2 }, { 0, 1, 2, 3, S }, { 6, 7, 9, 10, S } });
		Wait(2500);
		assertTrue(scatter > 0);
		assertEquals(scatter, game.reelSet.GetSymbolPayInfo(S), 1e-5);
		assertEquals(scatter, game.Winnings.value, 1e-5);
		assertTrue(game.ActivateFeature || game.FeatureActive);
	}

	@Test
	public void RandomizingKeepsTheCapsPerReelAndOverall() {
		Play();
		CSEReelSet reels = game.reelSet;
		// Id 0 is capped at 2 overall and at 0 on reel 1; each of the 20 randomizings must respect
		// both caps on all 42 items of every reel.
		reels.SetSymbolMaxShows(0, 2);
		reels.SetSymbolMaxShows(0, 1, 0);
		for (int n = 0; n < 20; n++) {
			reels.RandomizeReels();
			for (int r = 0; r < 5; r++) {
				int[] count = new int[reels.GetSymbolCount()];
				for (int i = 0; i < 42; i++)
					count[reels.GetSymbolID(r, i)]++;
				assertTrue(count[0] <= (r == 1 ? 0 : 2));
				// Ids 13, 16 and 18 never appear after randomizing, and 17 appears only on reels 0
				// and 4.
				assertEquals(0, count[13] + count[16] + count[18]);
				if (r > 0 && r < 4) assertEquals(0, count[17]);
			}
		}
		// Caps that cannot fill the strip: the hidden part is refilled from what they allow, the visible rows stay.
		reels.SetReelItem(2, 0, 1);
		reels.SetReelItem(2, 1, 2);
		reels.SetReelItem(2, 2, 1);
		// Every id is capped at 0 except 3, which is capped at 1, far too few for 39 hidden items;
		// RandomizeReelsBack still fills each of them with 3.
		for (int id = 0; id < reels.GetSymbolCount(); id++)
			reels.SetSymbolMaxShows(id, id == 3 ? 1 : 0);
		reels.RandomizeReelsBack();
		assertArrayEquals(new int[] { 1, 2, 1 }, new int[] { reels.GetSymbolID(2, 0), reels.GetSymbolID(2, 1), reels.GetSymbolID(2, 2) });
		for (int i = 3; i < 42; i++)
			assertEquals(3, reels.GetSymbolID(2, i));
	}

	@Test
	public void StopHaltsWithoutTheEndEventAndTerminateLandsAtOnce() {
		Play();
		Tap(700, 555);
		// Stop halts the reels at once, but CanEnable is still false after 4 s, so the end of the
		// spin is never processed.
		game.reelSet.Stop();
		assertFalse(game.reelSet.Running());
		Wait(4000);
		assertFalse(game.CanEnable);
		// In ultra fast mode SpinClick returns with the reels already landed and the spin
		// finished.
		game.ultraFastMode[game.CurrentPlayerID] = true;
		game.SpinClick();
		assertFalse(game.reelSet.Running());
		assertTrue(game.CanEnable);
	}
}
