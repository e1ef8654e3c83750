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
		ItemSize.PayLevel = 1;
	}

	File AppFile(String name) {
		return new File(activity.getFilesDir(), name);
	}

	void Write(String name, String text) throws Exception {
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
		Quit();
		ItemSize.PayLevel = 1;
		Start();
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
		game.reelSet.GetPaylineInfo(0).PayAmount = 600;
		game.PaylineCheck();
		Tap(50, 50);
		Wait(1500);
		Tap(170, 518);
		Tap(650, 518);
		Wait(1500);
		float score = game.Score[0] + game.Winnings.value, bank = game.BankBalance[0];
		float[] board = game.PlayerHighScores.clone();
		int scores = game.ValidScores;
		assertTrue(scores >= 1);
		Restart();
		assertEquals(score, game.Score[0], 0);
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
	public void OptionsOfEveryPlayerComeBackWithTheirNames() {
		game.PlayerName[0] = "Tom & \"Jo\" <1>";
		game.PlayerName[9] = "Ann";
		game.reelCount[9] = 6;
		game.soundVolume[9] = 4;
		game.playVoiceovers[9] = false;
		game.autoplayOffAfterFeature[9] = false;
		game.FeatureTimerInterval[9] = 30;
		game.SaveOptionsData();
		game.PlayerName[0] = game.PlayerName[9] = null;
		game.reelCount[9] = game.soundVolume[9] = game.FeatureTimerInterval[9] = 0;
		game.playVoiceovers[9] = game.autoplayOffAfterFeature[9] = true;
		game.LoadOptionsData();
		assertEquals("Tom & \"Jo\" <1>", game.PlayerName[0]);
		assertEquals("Ann", game.PlayerName[9]);
		assertEquals(6, game.reelCount[9]);
		assertEquals(4, game.soundVolume[9]);
		assertEquals(30, game.FeatureTimerInterval[9]);
		assertFalse(game.playVoiceovers[9]);
		assertFalse(game.autoplayOffAfterFeature[9]);
	}

	@Test
	public void ScoresComeBackInOrderWithANegativeScoreAsZero() {
		game.Score[0] = -3;
		game.Score[9] = 1234.25f;
		game.BankBalance[9] = -42.5f;
		game.ValidScores = 3;
		game.PlayerHighScores[0] = 900;
		game.PlayerHighScores[1] = 800.5f;
		game.PlayerHighScores[2] = 7;
		game.SaveHighScores();
		game.PlayerHighScores[2] = 0;
		game.LoadHighScore();
		assertEquals(0, game.Score[0], 0);
		assertEquals(1234.25f, game.Score[9], 0);
		assertEquals(-42.5f, game.BankBalance[9], 0);
		assertEquals(3, game.ValidScores);
		assertEquals(800.5f, game.PlayerHighScores[1], 0);
		assertEquals(7, game.PlayerHighScores[2], 0);
	}

	void Win(float amount) {
		game.reelSet.GetPaylineInfo(0).PayAmount = amount;
		game.PaylineCheck();
	}

	@Test
	public void AWinGoesIntoTheHighScoresAndOnlyAFullTableDropsItsLastRow() throws Exception {
		Quit();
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
		game.ValidScores = 10;
		for (int i = 0; i < 10; i++)
			game.PlayerHighScores[i] = 10 - i;
		Win(5.5f);
		assertEquals(10, game.ValidScores);
		assertArrayEquals(new float[] { 10, 9, 8, 7, 6, 5.5f, 5, 4, 3, 2 }, game.PlayerHighScores, 0);
	}
}
