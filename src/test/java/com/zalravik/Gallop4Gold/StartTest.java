/*
 * Checks the loading bar, the opening main menu and the exit dialog. A Robolectric shadow of
 * SECore.ForceDraw records the loading bar on every drawn frame, which needs the engine package
 * instrumented through the Config annotation.
 */
package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.SECore;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.util.reflector.Reflector.reflector;

@Config(instrumentedPackages = "com.zalravik.SpinEngine", shadows = StartTest.LoadingFrames.class)
public class StartTest extends AppTest {
	/** The loading bar's left edge and width at each frame the engine presents. */
	@Implements(SECore.class)
	public static class LoadingFrames {
		static List<int[]> bars = new ArrayList<>();

		@Implementation
		protected static void ForceDraw() throws Exception {
			// Calls the real ForceDraw first, then, once the bar exists, records its left x and
			// its width read by reflection.
			reflector(Launcher.Engine.class).ForceDraw();
			if (SlotsGame.m.LoadingBar != null)
				bars.add(new int[] {SlotsGame.m.LoadingBar.GetWindowPos().x, Launcher.Field("width").getInt(SlotsGame.m.LoadingBar)});
		}
	}

	@Test
	public void LoadingBarGrowsFromTheLeft() {
		assertTrue(LoadingFrames.bars.size() > 10);
		int[] first = LoadingFrames.bars.get(0), last = LoadingFrames.bars.get(LoadingFrames.bars.size() - 1);
		// The left edge must stay put while the final width grows past ten times the first.
		assertEquals(first[0], last[0]);
		assertTrue(last[1] > first[1] * 10);
	}

	@Test
	public void OpensOnTheMainMenu() throws Exception {
		assertTrue(SECore.IsChild(game.playButton));
		assertTrue(SECore.IsChild(game.paytableButton));
		assertEquals("v. 10.28", Text(game.versionLabel));
	}

	@Test
	public void BackKeyOpensTheExitDialogAndQuitGameFinishes() {
		Back();
		Wait(1500);
		assertTrue(SECore.IsChild(game.ExitGameDialog));
		// The first tap closes the dialog without finishing; after it is reopened, the second tap
		// finishes the activity and clears activity.game.
		Tap(400, 200);
		Wait(1500);
		assertFalse(SECore.IsChild(game.ExitGameDialog));
		assertFalse(activity.isFinishing());
		Back();
		Wait(1500);
		Tap(400, 360);
		Wait(1500);
		assertTrue(activity.isFinishing());
		assertNull(activity.game);
	}
}
