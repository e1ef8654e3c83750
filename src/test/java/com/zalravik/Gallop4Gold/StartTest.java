package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest extends AppTest {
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
