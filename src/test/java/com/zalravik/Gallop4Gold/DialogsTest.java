/*
 * Robolectric tests of the menus and dialogs, played through taps at design coordinates: the
 * options screen with its boxes and sliders, the stats, high scores, rules and tutorials, quitting
 * a game, and the menu's idle cycle. Each action is followed by a wait long enough for the slide
 * animations. The test then checks whether a window is a child of the screen and looks at the
 * game's stored values. Reflection reads a window's child count.
 */
package com.zalravik.Gallop4Gold;

import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;

public class DialogsTest extends AppTest {
	/**
	 * Counts a window's children by reading its children field through reflection.
	 */
	static int Children(CSEWindow w) throws Exception {
		Field f = CSEWindow.class.getDeclaredField("children");
		f.setAccessible(true);
		return ((List<?>)f.get(w)).size();
	}

	void Play() {
		// The tap starts a game from the menu; the wait lets it come up.
		Tap(600, 260);
		Wait(3000);
	}

	void TapTutorial(int dx) {
		// Taps land 244 units below the tutorial panel's top; dx picks the button along it, where
		// 95 steps back, 210 steps forward and 326 closes.
		TPoint p = game.TutorialImage.GetWindowPos();
		Tap(p.x + dx, p.y + 244);
	}

	void Drag(float x1, float x2, float y) {
		// Down, one move and up with no wait between them, so the slider sees a single jump to x2.
		Touch(MotionEvent.ACTION_DOWN, x1, y);
		Touch(MotionEvent.ACTION_MOVE, x2, y);
		Touch(MotionEvent.ACTION_UP, x2, y);
		Wait(50);
	}

	@Test
	public void OptionsFromTheMenuShowAndKeepTheirValues() {
		Tap(600, 360);
		Wait(1500);
		assertTrue(SECore.IsChild(game.OptionsScreen));
		// The defaults are medium payout, five reels, the win counter on, and music at 55.
		assertTrue(game.MediumPayout.GetChecked() && game.Play5Reel.GetChecked() && game.WinCounterOn.GetChecked());
		assertEquals(55, game.MusicVolume.GetPosition());
		// (565, 282) is the third payout box, which sets PayLevel to 2.
		Tap(565, 282);
		assertEquals(2, ItemSize.PayLevel);
		// (63, 364) turns the win counter off.
		Tap(63, 364);
		assertFalse(game.winCounterOn[0]);
		// Dragging the music slider well left of its start pins it at 0.
		Drag(600, 390, 156);
		assertEquals(0, game.musicVolume[0]);
		// Dragging the sound slider past its right end pins it at 100.
		Drag(500, 735, 83);
		assertEquals(100, game.soundVolume[0]);
		// (171, 518) sets the score to ten times the bet.
		Tap(171, 518);
		assertEquals(game.BetAmount[0] * 10, game.Score[0], 0);
		// (652, 518) closes the options; reopening them must show the values that were kept.
		Tap(652, 518);
		Wait(1500);
		assertFalse(SECore.IsChild(game.OptionsScreen));
		Tap(600, 360);
		Wait(1500);
		assertTrue(game.DreamPayout.GetChecked() && !game.WinCounterOn.GetChecked());
		assertEquals(0, game.MusicVolume.GetPosition());
		assertEquals(100, game.SoundVolume.GetPosition());
	}

	@Test
	public void ShowStatsOpensTheStatsAndItsCloseAreaClosesThem() {
		Tap(600, 360);
		Wait(1500);
		// (429, 518) opens the stats from the options.
		Tap(429, 518);
		Wait(1500);
		assertTrue(SECore.IsChild(game.StatsScreen));
		// (400, 505) closes the stats.
		Tap(400, 505);
		Wait(1500);
		// Closing the stats sets StatsScreen to null and leaves the options up.
		assertNull(game.StatsScreen);
		assertTrue(SECore.IsChild(game.OptionsScreen));
	}

	@Test
	public void OptionsFromTheGameCornerChangeTheReels() {
		Play();
		Tap(50, 50);
		Wait(1500);
		assertTrue(SECore.IsChild(game.OptionsScreen));
		// (437, 448) is the six-reel box; the reel set changes at once.
		Tap(437, 448);
		assertEquals(6, game.reelSet.GetReelCount());
		Tap(652, 518);
		Wait(1500);
		assertFalse(SECore.IsChild(game.OptionsScreen));
	}

	@Test
	public void HighScoresSliceInWithTheirRowsAndBackClosesThem() {
		// (600, 455) opens the high scores.
		Tap(600, 455);
		Wait(2000);
		assertTrue(SECore.IsChild(game.HighScores));
		// ScoreLabels[9], the tenth row, shows that every row was added.
		assertTrue(SECore.IsChild(game.ScoreLabels[9]));
		// (400, 546) closes them.
		Tap(400, 546);
		Wait(1500);
		assertFalse(SECore.IsChild(game.ScoreLabels[9]));
	}

	@Test
	public void HelpShowsTheRulesAndTutorialsOpensTheFirstStep() throws Exception {
		Tap(600, 555);
		Wait(1500);
		assertTrue(SECore.IsChild(game.RulesDialog));
		// (700, 552) closes the rules.
		Tap(700, 552);
		Wait(1500);
		assertFalse(SECore.IsChild(game.RulesDialog));
		Tap(600, 555);
		Wait(1500);
		// (700, 493) opens the tutorials and closes the rules.
		Tap(700, 493);
		Wait(1500);
		assertFalse(SECore.IsChild(game.RulesDialog));
		assertTrue(SECore.IsChild(game.TutorialDialog));
		assertEquals(SECore.GET_STRING("tutorial1"), Text(game.TutorialLabel));
	}

	@Test
	public void TutorialsStepThroughEveryStepAndCloseEnds() throws Exception {
		// masks[i] is the expected number of highlight children at the i-th step checked; panel
		// holds the panel's position for the first six steps checked.
		int[] masks = {1, 3, 1, 2, 0, 3, 2, 2, 4, 4, 2, 2, 3, 0, 2, 2, 2, 2, 0, 3, 0, 4, 0, 0, 0, 0, 2, 0, 0, 2, 0, 0};
		int[][] panel = {{0, 312}, {100, 100}, {0, 312}, {100, 250}, {0, 312}, {380, 150}};
		// Called directly, this opens the tutorial at step 1, and a back tap there leaves it at 1.
		game.TutorialsClick();
		Wait(1500);
		TapTutorial(95);
		Wait(1500);
		assertEquals(1, game.currentTutorial);
		// Steps 2 to 35 without 16, so step 15 is followed by 17; i counts the steps checked, and
		// step 17 has i 14.
		for (int step = 2, i = 0; step <= 35; step += step == 15 ? 2 : 1, i++) {
			TapTutorial(210);
			// Steps 8 and 15 get longer waits before they are checked.
			Wait(step == 8 ? 3100 : step == 15 ? 2600 : 1600);
			assertEquals(step, game.currentTutorial);
			assertEquals(SECore.GET_STRING("tutorial" + step), Text(game.TutorialLabel));
			if (i < panel.length) assertEquals(panel[i][0] + "," + panel[i][1], game.TutorialImage.GetWindowPos().x + "," + game.TutorialImage.GetWindowPos().y);
			if (i < masks.length) assertEquals("step " + step, masks[i], Children(game.TutorialHighlight));
			// From step 17, back returns to 15, passing over 16 again; forward then goes back to
			// 17 before the loop moves on to 18.
			if (step == 17) {
				TapTutorial(95);
				Wait(2600);
				assertEquals(15, game.currentTutorial);
				TapTutorial(210);
				Wait(1600);
			}
		}
		// After step 35 the close button ends the tutorial and shows the menu again.
		TapTutorial(326);
		Wait(3000);
		assertNull(game.TutorialDialog);
		assertTrue(SECore.IsChild(game.playButton));
	}

	@Test
	public void TutorialsFromTheGameReturnToTheMenuAndOpen() throws Exception {
		Play();
		// Opened during a game, the tutorial also brings the menu back.
		game.TutorialsClick();
		Wait(500);
		assertTrue(SECore.IsChild(game.playButton));
		assertTrue(SECore.IsChild(game.TutorialDialog));
		assertEquals(SECore.GET_STRING("tutorial1"), Text(game.TutorialLabel));
	}

	@Test
	public void QuitToMenuPutsTheGameAwayAndAddsThePendingWin() {
		Play();
		float score = game.Score[0];
		// A pending win of 40, which quitting must add to the score.
		game.Winnings.value = 40;
		// (20, 550) asks to leave the game; (404, 282) confirms in the dialog.
		Tap(20, 550);
		Wait(1500);
		assertTrue(SECore.IsChild(game.ExitGameDialog));
		Tap(404, 282);
		Wait(2500);
		assertTrue(SECore.IsChild(game.playButton));
		assertFalse(SECore.IsChild(game.spinButton));
		assertEquals(score + 40, game.Score[0], 0);
	}

	@Test
	public void LeftAloneTheMenuShowsHighScoresThenCredits() {
		// After 61 idle seconds the menu shows the high scores; after another 61 the credits
		// replace them.
		Wait(61000);
		assertTrue(SECore.IsChild(game.HighScores));
		Wait(61000);
		assertFalse(SECore.IsChild(game.HighScores));
		assertTrue(SECore.IsChild(game.CreditsScreen));
		assertNotNull(game.CreditsTimer);
	}

	@Test
	public void OnePayoutBoxIsCheckedAtATime() {
		Tap(600, 360);
		Wait(1500);
		CSECheckBox[] boxes = {game.LowPayout, game.MediumPayout, game.DreamPayout};
		// The last tap repeats the third box: a checked box stays checked and the level stays 2,
		// hence Math.min.
		int[] xs = {63, 269, 565, 565};
		for (int i = 0; i < xs.length; i++) {
			Tap(xs[i], 282);
			int level = Math.min(i, 2);
			assertEquals(level, ItemSize.PayLevel);
			for (int b = 0; b < 3; b++) assertEquals(b == level, boxes[b].GetChecked());
		}
	}

	@Test
	public void OneReelBoxIsCheckedAtATime() {
		Tap(600, 360);
		Wait(1500);
		// The same box switches between six and five reels.
		Tap(437, 448);
		assertTrue(game.Play6Reel.GetChecked() && !game.Play5Reel.GetChecked());
		assertEquals(6, game.reelCount[0]);
		Tap(437, 448);
		assertTrue(game.Play5Reel.GetChecked() && !game.Play6Reel.GetChecked());
		assertEquals(5, game.reelCount[0]);
	}

	@Test
	public void TheSliderPositionFollowsTheTouch() {
		Tap(600, 360);
		Wait(1500);
		// Pairs of tap x and expected position: 405 gives 0, 720 gives 100, 562 near the middle
		// gives 50, and taps past either end are clamped.
		int[][] cases = {{405, 0}, {562, 50}, {720, 100}, {395, 0}, {733, 100}};
		for (int[] c : cases) {
			Tap(c[0], 156);
			assertEquals(c[1], game.MusicVolume.GetPosition());
			assertEquals(c[1], game.musicVolume[0]);
		}
	}
}
