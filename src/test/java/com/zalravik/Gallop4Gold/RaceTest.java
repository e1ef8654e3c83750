/*
 * Plays the horse race bonus and the trophy and upgrade screens through the running game. Play
 * starts a game and calls SetSymbolMaxShows with 0 for symbol 5 and HORSE. Race spins and
 * overwrites the reels with TWO_HORSES so the race dialog opens, and Run starts the race and waits
 * for it to end. Texts collects every enabled caption under a window, and the tests check them
 * against the game's trophy, prize and place fields. Fields such as HorsePower, Trophies and
 * horseposition are set directly to force a win, a place or the last trophy.
 */
package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class RaceTest extends AppTest {
	static final int HORSE = 17;
	/** Rows top to bottom, one id a reel: a golden horse on the first and the last reel. */
	static final int[][] TWO_HORSES = { { 0, 1, 2, 3, 4 }, { HORSE, 6, 7, 9, HORSE }, { 10, 11, 0, 1, 2 } };

	void Play() {
		Tap(600, 260);
		Wait(2500);
		game.reelSet.SetSymbolMaxShows(5, 0);
		game.reelSet.SetSymbolMaxShows(HORSE, 0);
	}

	/** A spin lands two golden horses: the race screen comes up. */
	void Race() {
		Until(() -> game.spinButton.IsActive());
		Tap(700, 555);
		for (int r = 0; r < 5; r++)
			for (int t = 0; t < 3; t++)
				game.reelSet.SetReelItem(r, r * 9 + 20 - t, TWO_HORSES[t][r]);
		Until(() -> game.raceDialog != null && game.startRaceButton != null);
		// One more second, so the race screen has settled before it is tapped.
		Wait(1000);
	}

	/** Start, then the race runs to its end. */
	void Run() {
		Tap(667, 331);
		assertTrue(game.raceStarted);
		Until(() -> !game.raceStarted);
	}

	/** Every caption shown under w. */
	static List<String> Texts(CSEWindow w) throws Exception {
		// A disabled window yields nothing, children included. A label's caption comes before its
		// children's, so the order is depth first, parent first.
		List<String> texts = new ArrayList<>();
		if (!Launcher.Field("enabled").getBoolean(w))
			return texts;
		if (w instanceof CSELabel)
			texts.add(Text((CSELabel) w));
		for (Object c : new ArrayList<>((List<?>) Launcher.Field("children").get(w)))
			texts.addAll(Texts((CSEWindow) c));
		return texts;
	}

	@Test
	public void TwoGoldenHorsesRaceForATrophyAndWinIt() throws Exception {
		Play();
		// HorsePower 20 is set before the race, and the asserts below expect first place from it.
		// selectedTrophy is read only after Race has chosen it.
		game.HorsePower = 20;
		Race();
		int trophy = game.selectedTrophy, prize = game.RacePrizes[trophy];
		List<String> texts = Texts(game.raceDialog);
		// The first caption is the title, with the trophy name after a colon.
		assertTrue(texts.get(0).startsWith("Raceday at ") && texts.get(0).endsWith(": " + game.TrophyNames[trophy]));
		assertTrue(texts.contains("(Attempt number 1 to win this trophy)"));
		assertTrue(texts.contains(game.RaceLengths[trophy] + "m"));
		assertTrue(texts.contains(SECore.FormatString(prize, 2)));
		Tap(667, 331);
		Wait(1000);
		assertTrue(game.horseposition[game.selectedHorse] > 0);
		assertEquals(game.HorseName, Text(game.placeLabels[0]));
		// After the tap at 26,514 the horse must not move for 500 ms. After the tap at 700,566 it
		// must move on again.
		Tap(26, 514);
		Wait(1000);
		float at = game.horseposition[game.selectedHorse];
		Wait(500);
		assertEquals(at, game.horseposition[game.selectedHorse], 0);
		Tap(700, 566);
		Wait(1000);
		assertTrue(game.horseposition[game.selectedHorse] > at);
		Until(() -> !game.raceStarted);
		assertEquals(1, game.LastPlaces[0]);
		// First place pays the whole prize, to within 0.01, and after 3 s the trophy is marked
		// won.
		assertEquals(prize, game.Winnings.value, 0.01);
		Wait(3000);
		assertTrue(game.Trophies[trophy]);
		assertEquals(1, game.TrophiesWon);
		assertTrue(Texts(game.raceDialog).contains(game.TrophyNames[trophy]));
		// Waits for the dialog to remove itself, then GameTimer must be running again.
		Until(() -> !SECore.IsChild(game.raceDialog));
		Wait(500);
		assertTrue(game.GameTimer.IsEnabled());
	}

	@Test
	public void OfferedPowerupsSpeedUpScratchAndGlue() throws Exception {
		Play();
		Race();
		Tap(667, 331);
		// Kind 1 is set by hand and the powerup window enabled. A tap leaves five horses racing
		// and ActivePowerup at -1, while kinds 0 and 2 stay active with a timer that reaches 0
		// within 3.1 s.
		game.ActivePowerup = 1;
		game.powerup.Enable();
		Tap(755, 566);
		assertFalse(game.powerup.IsEnabled());
		int racing = 0;
		for (int i = 0; i < SlotsGame.MAX_HORSES; i++)
			racing += game.horseactive[i] ? 1 : 0;
		assertEquals(5, racing);
		assertEquals(-1, game.ActivePowerup);
		for (int kind : new int[] { 0, 2 }) {
			game.ActivePowerup = kind;
			game.powerup.Enable();
			Tap(755, 566);
			assertEquals(kind, game.ActivePowerup);
			assertTrue(game.PowerupTime > 0);
			Wait(3100);
			assertEquals(0, game.PowerupTime);
		}
	}

	/** Two rivals are put at the line: a strong horse comes third; then five: a horse comes last. */
	@Test
	public void PlacesPayTheirShareAndAreListed() throws Exception {
		Play();
		game.HorsePower = 20;
		Race();
		int prize = game.RacePrizes[game.selectedTrophy];
		Tap(667, 331);
		int rivals = 0;
		// The first two horses other than the player's are put one short of raceLength, so they
		// finish ahead. That leaves third place, which pays a fifth of the prize and no trophy.
		for (int i = 0; i < SlotsGame.MAX_HORSES && rivals < 2; i++)
			if (i != game.selectedHorse) {
				game.horseposition[i] = game.raceLength - 1;
				rivals++;
			}
		Until(() -> !game.raceStarted);
		assertEquals(3, game.LastPlaces[0]);
		assertEquals(1, game.RacesThird);
		assertEquals(prize / 5, game.Winnings.value, 0.01);
		assertFalse(game.Trophies[game.selectedTrophy]);
		// With HorsePower 0 and every other horse at the line, the player's horse comes 6th. Last
		// place pays nothing, and both races count in RacesRun.
		game.HorsePower = 0;
		Race();
		// The next race dialog shows the previous third place.
		assertTrue(Texts(game.raceDialog).contains("3rd"));
		Tap(667, 331);
		for (int i = 0; i < SlotsGame.MAX_HORSES; i++)
			if (i != game.selectedHorse)
				game.horseposition[i] = game.raceLength - 1;
		Until(() -> !game.raceStarted);
		assertEquals(6, game.LastPlaces[1]);
		assertEquals(1, game.RacesLast);
		assertEquals(2, game.RacesRun);
		assertEquals(0, game.Winnings.value, 0);
	}

	@Test
	public void TheLastTrophyRetiresTheHorseAndRaisesTheRound() throws Exception {
		Play();
		game.HorsePower = 20;
		// Trophies 1..47 won and a count of 47 leave only trophy 0, which Race must choose.
		for (int i = 1; i < 48; i++)
			game.Trophies[i] = true;
		game.TrophiesWon = 47;
		Race();
		assertEquals(0, game.selectedTrophy);
		Run();
		Wait(4500);
		// Winning the 48th trophy starts round 2: the trophies and count are cleared and
		// HorsePower goes back to 0.5.
		assertEquals(2, game.TrophyRound);
		assertEquals(0, game.TrophiesWon);
		assertFalse(game.Trophies[5]);
		assertEquals(0.5f, game.HorsePower, 0);
		Tap(700, 570);
		Until(() -> !SECore.IsChild(game.raceDialog));
		Race();
		// In round 2 the shown prize is twice the table value.
		assertTrue(Texts(game.raceDialog).contains(SECore.FormatString(2 * game.RacePrizes[game.selectedTrophy], 2)));
	}

	@Test
	public void TrophiesScreenShowsWonTrophiesAttemptsAndPrizesByPage() throws Exception {
		Play();
		// Twelve trophies per page give "Page 1 of 4" for 48 trophies. Trophy 13 lands on page 2
		// at index 1, and a won trophy shows no attempt count.
		game.TrophyRound = 2;
		game.Trophies[13] = true;
		game.TrophiesWon = 1;
		game.TrophyAttempts[0] = 4;
		Tap(758, 45);
		Wait(1500);
		List<String> texts = Texts(game.TrophiesScreen);
		assertTrue(texts.containsAll(List.of("1 of 48 trophies won", "Round 2", "Page 1 of 4", "4 attempts.", game.TrophyNames[0])));
		assertEquals("Prize: " + SECore.FormatStringInt("" + 2 * game.RacePrizes[0]), Text(game.trophyPrizeLabel[0]));
		Tap(323, 566);
		assertEquals("Page 2 of 4", Text(game.pageLabel));
		assertEquals(game.TrophyNames[13], Text(game.trophyNameLabel[1]));
		assertFalse(game.trophyAttemptLabel[1].IsEnabled());
		// The tap at 551,566 leads to the page holding trophy 47 at index 11.
		Tap(551, 566);
		assertEquals(game.TrophyNames[47], Text(game.trophyNameLabel[11]));
		// GameTimer is stopped while the screen is up and running again once it closes.
		assertFalse(game.GameTimer.IsEnabled());
		Tap(700, 566);
		Wait(1500);
		assertFalse(SECore.IsChild(game.TrophiesScreen));
		assertTrue(game.GameTimer.IsEnabled());
	}

	@Test
	public void UpgradesAreBoughtWithEnoughCashAtTheRoundsPrice() throws Exception {
		Play();
		game.UpgradeCash = 50;
		game.TrophyRound = 3;
		Tap(670, 45);
		Wait(1500);
		Tap(108, 97);
		Wait(1000);
		// In round 3 the first upgrade costs $110. With $50 the dialog asks for $60 more and then
		// closes itself within 3.5 s.
		assertTrue(Texts(game.buyUpgradeDialog).containsAll(List.of("Insufficient funds available", "Additional $60 required")));
		Wait(3500);
		assertFalse(SECore.IsChild(game.buyUpgradeDialog));
		game.UpgradeCash = 500;
		Tap(108, 97);
		Wait(1000);
		assertTrue(Texts(game.buyUpgradeDialog).contains("Cost: $110. Available: $500"));
		// The tap at 530,445 declines and buys nothing. The tap at 266,445 buys: 500 - 110 leaves
		// 390, and HorsePower rises by 0.03.
		Tap(530, 445);
		Wait(1000);
		assertFalse(game.UpgradesPurchased[0]);
		Tap(108, 97);
		Wait(1000);
		Tap(266, 445);
		Wait(1000);
		assertTrue(game.UpgradesPurchased[0] && game.installed[0].IsEnabled() && !game.price[0].IsEnabled());
		assertEquals(390, game.UpgradeCash);
		assertEquals(0.5f + 0.03f, game.HorsePower, 0);
		CSEWindow bought = game.buyUpgradeDialog;
		Tap(511, 570);
		Wait(1000);
		// The stats show HorsePower times 50 followed by "%". The expected string is built from
		// the same float arithmetic, so its rounding matches.
		assertTrue(Texts(game.horseStatsDialog).containsAll(List.of("1 of 15", (0.5f + 0.03f) * 50.0f + "%")));
		Tap(400, 500);
		Wait(1000);
		Tap(108, 97);
		// Reopening the bought upgrade gives back the same dialog object.
		assertSame(bought, game.buyUpgradeDialog);
	}

	@Test
	public void NewHorseStartsOverAndViewTrophiesLeavesTheUpgrades() throws Exception {
		Play();
		game.UpgradeCash = 500;
		game.HorsePower = 0.8f;
		game.UpgradesPurchased[3] = true;
		game.Trophies[2] = true;
		game.TrophyRound = 2;
		Tap(670, 45);
		Wait(1500);
		Tap(111, 570);
		Wait(1000);
		assertTrue(Texts(game.newHorseConfirm).contains("Delete your horse?"));
		// Declining at 490,390 keeps the upgrades. Confirming at 300,390 resets power to 0.5, cash
		// to 0, and the upgrades and trophies, but keeps TrophyRound.
		Tap(490, 390);
		Wait(1000);
		assertTrue(game.UpgradesPurchased[3]);
		Tap(111, 570);
		Wait(1000);
		Tap(300, 390);
		Wait(1500);
		assertEquals(0.5f, game.HorsePower, 0);
		assertEquals(0, game.UpgradeCash);
		assertFalse(game.UpgradesPurchased[3] || game.Trophies[2]);
		assertEquals(2, game.TrophyRound);
		// Upgrade 3's installed mark is hidden and its price shown again.
		assertTrue(game.installed[3] != null && !game.installed[3].IsEnabled() && game.price[3].IsEnabled());
		assertTrue(Texts(game.recycleDialog).contains("Your horse has been renewed"));
		Tap(400, 575);
		Wait(1500);
		Tap(311, 570);
		Wait(1500);
		// Moving from the upgrades to the trophies removes the upgrades screen, so UpgradesScreen
		// becomes null.
		assertTrue(SECore.IsChild(game.TrophiesScreen));
		assertNull(game.UpgradesScreen);
	}
}
