/*
 * Checks that options, balances, high scores and statistics survive a quit and restart. Each test
 * changes them through the options screen or directly on game, restarts with AppTest's Quit, Start
 * and Restart, then reads them back. Three files in the app's files directory hold the data, and
 * they are written when the activity pauses or finishes. Other tests write broken or partial files
 * before Start to check that defaults load and that the high score table orders and trims its
 * entries.
 */
package com.zalravik.Gallop4Gold;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class SavesTest extends AppTest {
	static final String[] FILES = { "g4g-options.xml", "g4g-scores.xml", "g4g-gamedata.dat" };

	@After
	public void DefaultPayLevel() {
		// PayLevel is static, so without this reset a level set in one test would carry into the
		// next.
		ItemSize.PayLevel = 1;
	}

	File AppFile(String name) {
		return new File(activity.getFilesDir(), name);
	}

	void Write(String name, String text) throws Exception {
		// Replaces the file's contents with the text's bytes in the platform default charset.
		Files.write(AppFile(name).toPath(), text.getBytes());
	}

	void OpenOptions() {
		Tap(620, 360);
		Wait(1500);
	}

	@Test
	public void OptionsAreKept() throws Exception {
		OpenOptions();
		game.DreamPayoutOnClick();
		game.Play6Reel.SetChecked(true);
		game.Play6ReelClick();
		game.WinCounterOn.SetChecked(false);
		game.WinCounterOnClick();
		game.MusicVolume.SetPosition(20);
		game.SoundVolume.SetPosition(40);
		game.MusicVolumeOnClick();
		game.SoundVolumeOnClick();
		Tap(650, 518);
		// An ampersand, quotes and angle brackets must survive the round trip through the options
		// XML.
		game.PlayerName[0] = "Tom & \"Jo\" <1>";
		Quit();
		// Reset before Start, so a PayLevel of 2 afterwards can only come from the saved options.
		ItemSize.PayLevel = 1;
		Start();
		assertEquals("Tom & \"Jo\" <1>", game.PlayerName[0]);
		OpenOptions();
		assertTrue(game.DreamPayout.GetChecked());
		assertTrue(game.Play6Reel.GetChecked());
		assertFalse(game.WinCounterOn.GetChecked());
		assertEquals(20, game.MusicVolume.GetPosition());
		assertEquals(40, game.SoundVolume.GetPosition());
		assertEquals(2, ItemSize.PayLevel);
	}

	@Test
	public void BalanceBankAndHighScoresAreKept() throws Exception {
		Tap(620, 260);
		Wait(3000);
		Tap(605, 558);
		for (int i = 0; i < 3; i++)
			Tap(718, 555);
		Win(600);
		Tap(50, 50);
		Wait(1500);
		Tap(170, 518);
		Tap(650, 518);
		Wait(1500);
		// The expected saved balance is the score plus the current winnings.
		float score = game.Score[0] + game.Winnings.value, bank = game.BankBalance[0];
		float[] board = game.PlayerHighScores.clone();
		int scores = game.ValidScores;
		assertTrue(scores >= 1);
		// A negative balance for player 1 must read back as 0 after the restart.
		game.Score[1] = -3;
		Restart();
		assertEquals(score, game.Score[0], 0);
		assertEquals(0, game.Score[1], 0);
		assertEquals(bank, game.BankBalance[0], 0);
		assertEquals(scores, game.ValidScores);
		assertArrayEquals(board, game.PlayerHighScores, 0);
	}

	@Test
	public void GameDataIsKept() throws Exception {
		game.BetAmount[0] = 5;
		game.GamesPlayed[0] = 12;
		game.FeaturesPlayed[9] = 3;
		game.DoubleupsWon[0].value = 4;
		game.DoubleupsLost[0].value = 6;
		game.LargestWin[0] = 750.5f;
		game.DailyDoubleJackpot = 12345.5f;
		game.UpgradesPurchased[14] = true;
		game.Trophies[47] = true;
		game.LastPlaces[4] = 2;
		// An accented name checks that the data file keeps non-ASCII text.
		game.HorseName = "Éclair d'Or";
		Restart();
		assertEquals(5, game.BetAmount[0], 0);
		assertEquals(12, game.GamesPlayed[0]);
		assertEquals(3, game.FeaturesPlayed[9]);
		assertEquals(4, game.DoubleupsWon[0].value);
		assertEquals(6, game.DoubleupsLost[0].value);
		assertEquals(750.5f, game.LargestWin[0], 0);
		assertEquals(12345.5f, game.DailyDoubleJackpot, 0);
		assertTrue(game.UpgradesPurchased[14]);
		assertTrue(game.Trophies[47]);
		assertEquals(2, game.LastPlaces[4]);
		assertEquals("Éclair d'Or", game.HorseName);
	}

	@Test
	public void AllThreeFilesAreSavedWhenPausedAndWhenFinished() throws Exception {
		// A fresh start has written none of the files; a pause must write all three, which each
		// successful delete proves, and finishing must write them again.
		for (String f : FILES)
			assertFalse(AppFile(f).exists());
		controller.pause();
		for (String f : FILES)
			assertTrue(AppFile(f).delete());
		controller.resume();
		activity.finish();
		for (String f : FILES)
			assertTrue(AppFile(f).exists());
	}

	@Test
	public void TheCreditsReadTheirNamesFromCreditsXml() {
		assertEquals(1, game.CategoryCount);
		assertEquals("Made by", game.CreditsNames[0][0]);
		assertEquals("Zalravik", game.CreditsNames[0][1]);
		assertEquals(2, game.NamesCount[0]);
	}

	@Test
	public void AMissingOrBrokenFileLeavesTheDefaults() throws Exception {
		game.musicVolume[0] = 20;
		game.HorseName = "Saved";
		Quit();
		// A truncated options element, an unclosed scores root and no data file must leave every
		// default: music 55, 5 reels, Player, score 2000, bank -5000 and My Horse.
		Write("g4g-options.xml", "<xml><player name=\"A\" reels=\"6\"");
		Write("g4g-scores.xml", "<xml><playerScore score=\"1\" bank=\"2\"/>");
		assertTrue(AppFile("g4g-gamedata.dat").delete());
		Start();
		assertEquals(55, game.musicVolume[0]);
		assertEquals(5, game.reelCount[0]);
		assertEquals("Player", game.PlayerName[0]);
		assertEquals(2000, game.Score[0], 0);
		assertEquals(-5000, game.BankBalance[0], 0);
		assertEquals("My Horse", game.HorseName);
	}

	@Test
	public void AWinGoesIntoTheHighScoresAndOnlyAFullTableDropsItsLastRow() throws Exception {
		Quit();
		// With three saved scores, a 0.48 win goes second, the rest shift down, and the empty
		// fifth row shows 0.00.
		Write("g4g-scores.xml", "<xml><highScore value=\"0.5\"/><highScore value=\"0.4\"/><highScore value=\"0.3\"/></xml>");
		Start();
		Tap(620, 260);
		Wait(3000);
		Win(0.48f);
		Restart();
		Tap(600, 455);
		Wait(2000);
		String[] rows = { "0.50", "0.48", "0.40", "0.30", "0.00" };
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], Text(game.ScoreLabels[i]));
		Tap(400, 546);
		Wait(1500);
		Tap(620, 260);
		Wait(3000);
		// With all ten rows filled from 10 down to 1, a 5.5 win goes in sixth and the 1 drops off,
		// so the count stays ten.
		game.ValidScores = 10;
		for (int i = 0; i < 10; i++)
			game.PlayerHighScores[i] = 10 - i;
		Win(5.5f);
		assertEquals(10, game.ValidScores);
		assertArrayEquals(new float[] { 10, 9, 8, 7, 6, 5.5f, 5, 4, 3, 2 }, game.PlayerHighScores, 0);
	}
}
