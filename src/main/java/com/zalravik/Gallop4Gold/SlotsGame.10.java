package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;

public class SlotsGame {
	CSEReelSet reelSet = null;

	CSEImage background = null, BackgroundFadeImage = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEButton gambleButton = null, rouletteButton = null;
	CSEButton spinButton = null;
	CSEButton autoplayButton = null;
	CSEImage FeatureScreen = null;
	CSEDialog NewHighScoreDialog = null;
	CSECounter WinningsCounter = null;
	
	int UpgradeCash = 0;
	
	int CurrentPlayerID = 0;                  // against which player is the game being played?

	/**
	 * Both arrays are indexed by CurrentPlayerID.
	 */
	long[] FeaturesPlayed = FULL_ZERO_LONG();      // features played for each player
	long[] LastFeatureSpins = FULL_ZERO_LONG();    // last number of spins in feature for each player
	long CurrentFeatureSpins = 0;             // spins played in current feature
	/**
	 * There are 15 upgrade slots, matching the loop in InitializeFeature.
	 */
	boolean[] UpgradesPurchased = new boolean[15];
	boolean AutoplayWasDown = false;          // was autoplay active when feature started?

	// Secondary game flags
	boolean AutoPlay = false;
	boolean ActivateFeature = false;
	boolean ActivateJackpot = false;
	boolean FeatureActive = false;
	int FeatureStep = 0;                      // bonus state index: 0 = not active, 1 = initializing, 2 = 15 games, 3 = 10 games, 4 = bookie round over
	float RemainingSpins = 0;                 // various spin related values
	int TargetSpins = -1;
	CSETimer GameTimer = null;

	// Utility vars
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	float WinMultiplier = 1.0f;

	/**
	 * There are four win music tracks, and all four are stopped when a feature starts.
	 */
	String[] WinMusic = new String[4];
	float DailyDoubleJackpot = 10000;

	long featureStarted = 0;

	CSEFont ArialMed, VerdanaBig, VerdanaMed;

	TSound crowdSound;

	CSEDialog bookieDialog;
	CSEReelSet bookieReelset;

	
	CSEButton UpgradeBtn = null, TrophiesBtn = null;
	CSELabel FreeGamesLabel = null, MultiplierLabel = null, UpgradeLabel = null, JackpotLabel = null;

	void mActivateTheGameTimer()
	{
		GameTimer.Enable();
	}
	
	void ActivateBookieHotspots(int reelID, int symbolID)
	{
		// Clearing the id 0 handler wires up the click hotspots only once, no matter how many
		// cells finish animating.
		bookieReelset.SetOnAnimationEnd(0, null);
		
		bookieReelset.SetOnClickEvent(new SECore.CSEMouseEvent() {
			@Override
			public void Process(TPoint p, boolean rButton) {
				SelectBookie(p, rButton);
			}
		});
		
		FreeGamesLabel.Enable();
		FreeGamesLabel.SetCaption("Find the hidden bonuses behind selected bookies!");
	}
	
	void DeactivateBeatTheBookie(int reelID, int symbolID)
	{
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
		}, 1000, false);

		// Step 4 marks the bookie round as over. The free-spin counters are cleared so no further
		// feature spins run.
		FeatureStep = 4;
		TargetSpins = -1;
		RemainingSpins = 0;
	}
	
	void ActivateBeatTheBookie()
	{
		// remove dialog from display
		SECore.DestroyGameWindow(bookieDialog);
		bookieDialog = null;

		// Symbols are removed from the last index down, so every index passed is still in range.
		while (bookieReelset.GetSymbolCount() != 0)
			bookieReelset.RemoveSymbol(bookieReelset.GetSymbolCount() - 1);
		bookieReelset.SetReelSeparatorSize(0.0f);
		
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookieanim.jpg"), 68, 64, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/ticketdouble.jpg"), 68, 64, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/tickettriple.jpg"), 68, 64, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/ticketscratch.jpg"), 68,64, 1, null);
		
		for (int x=0; x<bookieReelset.GetReelCount(); ++x)
		{
			for (int y=0; y<bookieReelset.GetReelHeight(); ++y)
			{
				bookieReelset.SetReelItem(x, y, 0);
				bookieReelset.SetReelItemAnimation(x, y, true, true);
				bookieReelset.SetAnimationLoop(x, y, false);
				// Each cell starts on the last frame of the bookie animation.
				bookieReelset.SetReelItemAnimationFrame(x, y, bookieReelset.GetReelItemImage(x, y).GetPatternCount() - 1);
			}
		}
		
		// Animation-end handlers are set per symbol id. Ids 0 to 2 enable picking, and id 3, the
		// scratch ticket, ends the round.
		bookieReelset.SetOnAnimationEnd(0, new SECore.CSEAnimationEvent() {
			@Override
			public void Process(int animationReel, int animationRow) {
				ActivateBookieHotspots(animationReel, animationRow);
			}
		});
		bookieReelset.SetOnAnimationEnd(1, new SECore.CSEAnimationEvent() {
			@Override
			public void Process(int animationReel, int animationRow) {
				ActivateBookieHotspots(animationReel, animationRow);
			}
		});
		bookieReelset.SetOnAnimationEnd(2, new SECore.CSEAnimationEvent() {
			@Override
			public void Process(int animationReel, int animationRow) {
				ActivateBookieHotspots(animationReel, animationRow);
			}
		});
		bookieReelset.SetOnAnimationEnd(3, new SECore.CSEAnimationEvent() {
			@Override
			public void Process(int animationReel, int animationRow) {
				DeactivateBeatTheBookie(animationReel, animationRow);
			}
		});
	}
	
	void AwardBookieBonus()
	{
		// The id read here is the bookie symbol id: 1 = 15 games, 2 = 10 games, 3 = doubled, 4 =
		// tripled, 5 = jackpot, 6 = beat the bookie. This follows the AddSymbol order in
		// InitializeBookieSpin, so the two must change together.
		int id = bookieReelset.GetSymbolID(0, 1);
		switch (id)
		{
		case 6:	// beat the bookie
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ActivateBeatTheBookie();
			}
			}, 2000, false);
			break;
		// The jackpot ends the feature with no free games left, so the label is refreshed to show
		// 0 right away.
		case 5: // jackpot
			RemainingSpins = 0;
			TargetSpins = -1;
			
			FreeGamesLabel.SetCaption(((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
			
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
			}, 1000, false);
			
			ActivateJackpot = true;
			FeatureStep = 4;
			break;
		case 4: // triple winnings
			SESound.PlaySoundFX("sounds/jchime.ogg");
			Winnings.value *= 3;
			WinningsCounter.SetCurrentValue(Winnings.value);
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
			}, 2000, false);
			FeatureStep = 4;
			break;
		case 3: // double winnings
			SESound.PlaySoundFX("sounds/jchime.ogg");
			Winnings.value *= 2;
			WinningsCounter.SetCurrentValue(Winnings.value);
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
			}, 2000, false);
			FeatureStep = 4;
			break;
		case 2: // 10 games
			SESound.PlaySoundFX("sounds/bell.ogg");
			RemainingSpins = 10;
			TargetSpins = -1;
			FeatureStep = 3;
			// Symbol 18 is limited to zero shows before the reels are re-randomized, so the
			// free-game layout is drawn without it.
			reelSet.SetSymbolMaxShows(18, 0);
			reelSet.RandomizeReels();
			
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
			}, 2000, false);
			break;
		case 1: // 15 games
			SESound.PlaySoundFX("sounds/bell.ogg");
			RemainingSpins = 15;
			TargetSpins = -1;
			FeatureStep = 2;
			reelSet.SetSymbolMaxShows(18, 0);
			reelSet.RandomizeReels();
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
			}, 2000, false);
			break;
		}
	}

	void SpinBookieWheel()
	{
		for (int i=0; i<10; ++i)
		{
			int id = (int)SECore.RANDOM(6) + 1;
			bookieReelset.SetReelItem(0, i * 3, id);
			// The first and last reels get the same id in the same rows, and both spin by the same
			// amount, so they stop showing the same bookie.
			bookieReelset.SetReelItem(bookieReelset.GetReelCount() - 1, i * 3, id);
		}
		bookieReelset.Spin(0, 51);
		bookieReelset.Spin(bookieReelset.GetReelCount() - 1, 51);
		bookieReelset.SetOnSpinEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				AwardBookieBonus();
			}
		});
	}
	
	void InitializeBookieSpin()
	{
		crowdSound = SESound.PlaySoundFX("sounds/crowd.ogg", true, null);
		
		FreeGamesLabel.Disable();
		reelSet.Disable();
		UpgradeLabel.Disable();
		MultiplierLabel.Disable();
		
		background.SetGraphic(CSETexture.Get("graphics/gamebg-bookie.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1);
		BackgroundFadeDialog.FadeOut();
		
		spinButton.SetActive();
		
		GameTimer.Disable();

		// create separate reelset for bookie bonus stakes
		bookieReelset = SECore.CREATE_GAME_WINDOW("bookieReelset", new CSEReelSet(), true);
		bookieReelset.SetReelSeparatorSize(6.0f);
		bookieReelset.SetBouncebackSpeed(3.0f);
		// The bookie reels copy the main reel count and visible rows, so they can be laid over the
		// same rectangle.
		bookieReelset.SetReelCount(reelSet.GetReelCount());
		bookieReelset.SetVisibleSymbols(reelSet.GetVisibleSymbols());
		bookieReelset.SetSymbolDetail(1);
		bookieReelset.SetReelHeight(20);
		bookieReelset.SetMaxBend(0.0f);
		bookieReelset.SetBorderSize();
		bookieReelset.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
		bookieReelset.SetMinSize(1.0f);

		// add blank symbol, then the bonus symbols
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiedark.jpg"), 0, 0, 1, null);
		// Ids follow insertion order: 0 is the dark blank, and 1 to 6 are the bonuses.
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiebonus15games.jpg"), 0, 0, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiebonus10games.jpg"), 0, 0, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiebonusdoubled.jpg"), 0, 0, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiebonustripled.jpg"), 0, 0, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiebonusjackpot.jpg"), 0, 0, 1, null);
		bookieReelset.AddSymbol(CSETexture.Get("graphics/bookiebonusbeat.jpg"), 0, 0, 1, null);
		// fill with dark bookies
		for (int x=0; x<bookieReelset.GetReelCount(); ++x)
			for (int y=0; y<bookieReelset.GetReelHeight(); ++y)
				bookieReelset.SetReelItem(x, y, 0);

		// create dialog and move over existing stake reelset
		bookieDialog = SECore.CREATE_GAME_WINDOW("bookieDialog", new CSEDialog(true), true);
		
		// The dialog is one main symbol narrower on each side. For example, a 700-wide reel rect
		// with 100-wide symbols gives w = 500, placed at x1 + 100.
		int w = ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRect.x1 - (int)reelSet.GetSymbolWidth() * 2;
		// It starts one window height above the top edge and slides down to y1.
		bookieDialog.SetBounds(ItemSize.ReelsetRect.x1 + (int)reelSet.GetSymbolWidth(),
				-(int)reelSet.GetWindowHeight(), w, (int)reelSet.GetWindowHeight());
		bookieDialog.SetTargetCoordinate(ItemSize.ReelsetRect.y1);
		bookieDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		bookieDialog.SetPopupSpeed(30);

		// create background
		CSEImage back = new CSEImage(CSETexture.Get("graphics/bigbookie.jpg"));
		back.SetBounds(0, 0, w, (int)reelSet.GetWindowHeight());
		bookieDialog.AdoptChild(back);
		bookieDialog.PopIn();
		
		// The wheel spins only once the dialog has finished sliding in.
		bookieDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SpinBookieWheel();
			}
		});
	}


	void InitializeFeature() {
		LastFeatureSpins[CurrentPlayerID] = 0;
		CurrentFeatureSpins = 0;
		// This must stay before the AutoplayClick call below, which changes AutoPlay. Otherwise
		// the saved pre-feature state would be lost.
		AutoplayWasDown = AutoPlay;
		// The jackpot grows by the pay-level factor times current winnings. For example, a factor
		// of 0.1 on 500 winnings adds 50. It is then capped at 1,000,000.
		DailyDoubleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		DailyDoubleJackpot = Math.min(1000000, DailyDoubleJackpot);

		// stop playing wins music
		for (int i = 0; i < 4; ++i) {
			SESound.StopMusic(WinMusic[i]);
		}

		SESound.PlaySoundFX("sounds/bell.ogg");
		SESound.PlaySoundFX("sounds/whinny2.ogg");
		SESound.PlayMusic("music/featuremusic.ogg");

		++FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1.0f;

		MultiplierLabel = new CSELabel();
		// The caption shows 2, matching the WinMultiplier of 2 set below. Change both together.
		MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " 2");
		MultiplierLabel.SetFont(VerdanaMed, 25);
		MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2 - 50, ItemSize.ReelsetRect.y1 - 30, 50, 50);
		MultiplierLabel.SetColor(1, 1, 1, 0);
		MultiplierLabel.SetAlignment(CSEFont.Text_AlignRight);

		WinMultiplier = 2.0f;

		UpgradeLabel = new CSELabel();
		UpgradeLabel.SetCaption(SECore.GET_STRING("upgrades") + " $" + UpgradeCash);
		UpgradeLabel.SetFont(VerdanaMed, 25);
		UpgradeLabel.SetBounds(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1 - 30, 200, 50);
		UpgradeLabel.SetColor(1, 1, 1, 0);
		UpgradeLabel.SetAlignment(CSEFont.Text_AlignLeft);
		UpgradeLabel.Disable();
		// The label is shown only while at least one of the 15 upgrades is still unbought.
		for (int i = 0; i < 15; ++i)
			if (!UpgradesPurchased[i]) {
				UpgradeLabel.Enable();
				break;
			}

		JackpotLabel = new CSELabel();
		JackpotLabel.SetFont(ArialMed, 28);
		JackpotLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		JackpotLabel.SetShadow(true, 1, 0.5f);
		JackpotLabel.SetBounds(635, 46, 134, 23);
		JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
		JackpotLabel.SetCaptionAutoFormat(true);
		JackpotLabel.SetCaption(DailyDoubleJackpot);

		SECore.AdoptChild(MultiplierLabel, false);
		SECore.AdoptChild(UpgradeLabel, false);
		SECore.AdoptChild(JackpotLabel, false);
		
		TrophiesBtn.Disable();
		UpgradeBtn.Disable();
		
		rouletteButton.SetActive(false);
		gambleButton.SetActive(false);
		
		FreeGamesLabel.SetCaption(((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
		WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25);

		// Autoplay is forced on for the feature.
		if (!AutoPlay) {
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}

		ActivateFeature = false;
		FeatureActive = true;
		// Step 1 means initializing. ActivateFeature is cleared so the feature does not start a
		// second time.
		FeatureStep = 1;

		reelSet.SetSymbolMaxShows(8, 0);
		reelSet.SetSymbolMaxShows(16, ItemSize.MaxUpgradeCash[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, 0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, reelSet.GetReelCount() - 1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(18, 0, 0);
		reelSet.SetSymbolMaxShows(18, reelSet.GetReelCount() - 1, 0);

		FreeGamesLabel.SetFont(VerdanaMed, 32);
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1 - 40, 800, 50);

		background.SetGraphic(CSETexture.Get("graphics/gamebg-feature.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1);
		BackgroundFadeDialog.FadeOut();

		TRect screenArea = new TRect(0, 0, 800, 600);

		FeatureScreen = SECore.CREATE_GAME_WINDOW("FeatureScreen", new CSEImage(), true);

		FeatureScreen.SetGraphic(CSETexture.Get("graphics/colt-cash-feature.png"));
		FeatureScreen.SetBounds(179, 86, 442, 428);
		// The hotspot covers the whole 800x600 screen, so a click anywhere routes to
		// FeatureScreenClick.
		FeatureScreen.AddHotspot(screenArea, new SECore.CSEEvent() {
			@Override
			public void Process() {
				FeatureScreenClick();
			}
		});
		FeatureScreen.SetModal(true);
		FeatureScreen.SetBackgroundColor(0.5f);
		FeatureScreen.SetAutoDelete();
		FeatureScreen.FadeIn();

		// This scales up from a 110x107 box centred on (400, 300) to the final 442x428 bounds,
		// which are also centred on (400, 300): 179 + 221 = 400 and 86 + 214 = 300.
		FeatureScreen.SetScaling(new TRect(345, 246, 110, 107), new TRect(179, 86, 442, 428), 20.0f);

		featureStarted = TPlatform.GetInstance().Timer();
	}

	void TriggerNewHighscoreDialog()
	{
		// element can only appear if we are not playing bonus feature
		if (!FeatureActive)
		{
			// pause the game timer while the dialog is shown
			GameTimer.Disable();
			
			// create new high score dialog
			NewHighScoreDialog = new CSEDialog(true);
			// The dialog starts one screen width off the left edge and slides right to x = 14.
			NewHighScoreDialog.SetBounds(-800, 0, 800, 600);
			NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
			NewHighScoreDialog.SetTargetCoordinate(14);
			SECore.AdoptChild(NewHighScoreDialog);
			// create background
			CSEImage newScoreBack = new CSEImage(CSETexture.Get("graphics/newhighscore.png"), 0, 0, false);
			NewHighScoreDialog.AdoptChild(newScoreBack);
			newScoreBack.SetBounds(12, 60, 776, 481);

			newScoreBack.SetBackgroundColor(0.5f, 0.0f, 0.0f, 0.0f);
			
			CSELabel newScoreLabel = new CSELabel();
			newScoreLabel.SetCaptionAutoFormat();
			newScoreLabel.SetCaption(Winnings.value);
			// Winnings above 1,000,000 use a smaller font so the longer figure fits the label.
			if (Winnings.value > 1000000)
				newScoreLabel.SetFont(VerdanaBig, 50);
			else
				newScoreLabel.SetFont(VerdanaBig, 64);
			newScoreLabel.SetBounds(188, 199, 477, 137);
			newScoreLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
			NewHighScoreDialog.AdoptChild(newScoreLabel);
			
			NewHighScoreDialog.SetPopupSpeed(30);
			NewHighScoreDialog.PopIn();
			NewHighScoreDialog.FadeIn();
			
			// This expires at 5000 ms, the same delay after which the event below re-enables the
			// game timer.
			NewHighScoreDialog.SetAutoExpireInterval(5000);
			
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				@Override
				public void Process() {
					mActivateTheGameTimer();
				}
			}, 5000, false);
			
			ShowBigExplosion(null);
		}
	}
	
}
