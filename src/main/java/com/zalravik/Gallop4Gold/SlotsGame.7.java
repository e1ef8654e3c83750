package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TWindow;

import java.io.DataInputStream;

public class SlotsGame{
	
	//Fonts
	CSEFont VerdanaBig; 
	CSEFont VerdanaMed; 
	
	//Main Menu Elements
	CSELabel versionLabel = null;
	CSEReelSet reelSet = null;
	
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSEButton playButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;
	CSEButton helpButton = null;
	CSEButton paytableButton = null;
	CSESlicedDialog SlicedDialog = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	
	CSEDialog TutorialDialog = null;
	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;
	
	//Paytable Dialog Display Elements
	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;

	//Logos/Loading Bar
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	
	//Main Game Elements
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSELabel MultiplierLabel = null;
	CSELabel UpgradeLabel = null;
	
	//Jackpot Credit Display Label
	CSELabel JackpotLabel = null;
	
	//Game Timer (non-SE)
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	
	//Current Player ID
	int CurrentPlayerID = 0;
	
	//Current Score
	float Score[]     = { 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f };

	//Misc Global Data
	boolean ShowTutorial = false;
	
	//Statistics for the Main Menu
	float SessionWins[] = FULL_ZERO();
	long GamesPlayed[] = FULL_ZERO_LONG();
	long FeaturesPlayed[] = FULL_ZERO_LONG();
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	long CurrentFeatureSpins;
	long LastFeatureSpins[] = FULL_ZERO_LONG();	
	float HistoricalWin[] = FULL_ZERO();
	SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR();
	SECore.LongPtr DoubleupsLost[] = FULL_ZERO_LONGPTR();
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO();
	float BetAmount[] = FULL_ZERO();
	
	boolean FeatureActive = false;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	
	int validPaylineCount = 0;
	
	float DailyDoubleJackpot = 10000.0f;
	
	boolean StartupSlices = true;
	
	boolean UpgradesPurchased[] = new boolean[15];
	
	int UpgradeCash = 0;
	
	String HorseName = "My Horse";
	float HorsePower = 0.5f;
	int RacesRun = 0;
	int RacesWon = 0;
	int RacesSecond = 0;
	int RacesThird = 0;
	int RacesLast = 0;
	float PrizeMoney = 0.0f;
	int TrophiesWon = 0;
	int TrophyRound = 1;
	int LastPlaces[] = new int[5];
	boolean Trophies[] = new boolean[48];
	int TrophyAttempts[] = new int[48];

	DataInputStream scoreFile;
	
	void InitializeMainMenu()
	{
		// Logo and loading bar are only needed until the first menu; the fields are nulled after
		// they are destroyed.
		SECore.ResetActivityTimer();
		SECore.DestroyGameWindow(GameLogo);
		SECore.DestroyGameWindow(LoadingBar);
		GameLogo = null;
		LoadingBar = null;

		background = SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage(CSETexture.Get("graphics/mainback.jpg"), 0, 0, false));
		background.SetBounds(0, 0, 800, 600);
		SECore.AdoptChild(background, true);

		BackgroundFadeImage = SECore.CREATE_ORPHAN_GAME_WINDOW("BackgroundFadeImage", new CSEImage(null, 0, 0, false));
		BackgroundFadeImage.SetBounds(0, 0, 800, 600);

		BackgroundFadeDialog = new CSEDialog();
		BackgroundFadeDialog.SetBounds(0, 0, 800, 600);
		BackgroundFadeDialog.SetFadeSpeed(0.03f);
		SECore.AdoptChild(BackgroundFadeDialog);
		// The fade image is adopted by the fade dialog, not the screen, so it is drawn inside the
		// dialog.
		BackgroundFadeDialog.AdoptChild(BackgroundFadeImage);

		playButton = new CSEButton();
		playButton.SetBoundsRect(463, 226, 785, 301);
		playButton.SetonClick(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.PlayClick();
			}
		});
		
		
		optionsButton = new CSEButton();
		optionsButton.SetBoundsRect(463, 323, 785, 397);
		optionsButton.SetonClick(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.OptionsClick();
			}
		});		
		
		
		highScoresButton = new CSEButton();
		highScoresButton.SetBoundsRect(463, 420, 785, 491);
		highScoresButton.SetonClick(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.HighScoresClick();
			}
		});
		
		
		helpButton = new CSEButton();
		helpButton.SetBoundsRect(463, 517, 785, 591);
		helpButton.SetonClick(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.HelpClick();
			}
		});		
		
		
		paytableButton = new CSEButton();
		paytableButton.SetBoundsRect(10,534, 200,584);
		paytableButton.SetonClick(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.PaytableClick();
			}
		});		
		
		
		
		// If the version label cannot be built, the field is left null and the rest of the menu is
		// still built.
		try {
			versionLabel = new CSELabel("");
			versionLabel.SetFont(VerdanaMed, 32);
			versionLabel.SetBounds(20, 480, 100, 32);
			versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
			
			String verText = "v. 10.28";
			versionLabel.SetCaption(verText);
			
			SECore.AdoptChild(versionLabel);
		} catch (Exception e) {
			versionLabel = null;
		}
		

		SECore.AdoptChild(playButton, true);
		SECore.AdoptChild(optionsButton, true);
		SECore.AdoptChild(highScoresButton, true);		
		SECore.AdoptChild(helpButton, true);
		SECore.AdoptChild(paytableButton, true);		

		PauseDialog = SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
		PauseDialog.SetBounds(200, 250, 400, 100);
		PauseBack = SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
		PauseBack.SetBounds(0, 0, 400, 100);
		PauseBack.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		// The background rect is in screen coordinates: it matches the dialog at (200,250), 400
		// wide and 100 high, i.e. (200,250) to (600,350).
		PauseBack.SetBackgroundRect(new TRect(200, 250, 600, 350));
		PauseBack.SetBackgroundColor(0.6f, 0.0f, 0.0f, 0.0f);
		PauseLabel = SECore.CREATE_GAME_WINDOW("PauseLabel", new CSELabel(), true);
		PauseLabel.SetFont(VerdanaMed, 48);
		PauseLabel.SetBounds(0, 0, 400, 60);
		PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle"));
		PauseLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseLabel.SetCaptionAutoFormat(false);
		PauseText = SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
		PauseText.SetFont(VerdanaMed, 24);
		PauseText.SetBounds(0, 50, 400, 50);
		PauseText.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseText.SetCaption(SECore.GET_STRING("pauseText"));
		PauseText.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseText.SetCaptionAutoFormat(false);
		PauseBack.AdoptChild(PauseLabel);
		PauseBack.AdoptChild(PauseText);
		PauseDialog.AdoptChild(PauseBack);
		// The pause overlay is built hidden and is only shown when enabled.
		PauseDialog.Disable();



		ShowMainMenu();

		// The sliced dialog is brought to the front last, so the menu widgets just adopted do not
		// cover it.
		if(SECore.IsChild(SlicedDialog))
			SlicedDialog.BringToFront();
	}

	void ReturnToMainMenu(){
		TPlatform.GetInstance().SetOnSwipeFromRight(null);
		
		if(FeatureActive )
			AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		// Pending winnings go into the score and session total before being zeroed below; swapping
		// these lines would lose them.
		Score[CurrentPlayerID] += Winnings.value;
		SessionWins[CurrentPlayerID] += Winnings.value;
		Winnings.value = 0.0f;

		ShowTutorial = false;
		FeatureActive = false;
		
		SECore.EmptyGlobalEvents();
		
		SESound.StopAllMusic();
		SESound.StopAllSounds();
		
		// RouletteDialog, DoubleUpDialog and reelSet are used without null checks, so their
		// Initialize methods must have run first.
		RouletteDialog.Disable();
		DoubleUpDialog.Disable();
		
		//Clear all dialog elements:
		CSEWindowSpider spider = new CSEWindowSpider();
		spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
		spider.OnProcess = new SECore.CSEWindowEvent(){
			public void Process(TWindow window, Object caller){
				SlotsGame.this.RemoveWindow(window, caller);
			}
		};
		// Passes every child of the screen to RemoveWindow, so the game view is torn down before
		// InitializeMainMenu rebuilds the menu.
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false);
		

		reelSet.Disable();
		
		FeatureActive = false;
		validPaylineCount = 0;
		
		// These references are dropped so that stale windows are not reused after the screen is
		// cleared.
		GameTimer = null;
		
		TutorialDialog = null;
		MultiplierLabel = null;
		JackpotLabel = null;
		UpgradeLabel = null;

		InitializeMainMenu();
	}		
	
	void ShowMainMenu(){
		
		String menuMusic = "music/featuremusic.ogg";
		SESound.StopAllSounds();
		SESound.PlayMusic(menuMusic);
		
		MainMenuTimer = new CSETimer();

		MainMenuTimer.SetOnTickEvent(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.MainMenuTimerTick();
			}
		});
		SECore.AdoptChild(MainMenuTimer);
		
		CSEDialog MenuFadeIn = new CSEDialog();
		MenuFadeIn.SetBounds(0,0,800,600);
		SECore.AdoptChild(MenuFadeIn);
		// A full-screen overlay fades in from 0 to 1 and expires after 2000.
		MenuFadeIn.FadeBackground(0.0f, 1.0f);
		MenuFadeIn.SetAutoExpireInterval(2000);

		// Cleared once the menu has been shown, so later returns do not count as startup.
		StartupSlices = false;
	}	
	

	void InitializePaytable(){
		// The previous dialog is destroyed first, so a repeat call does not stack two paytables.
		SECore.DestroyGameWindow(PaytableDialog);
		PaytableDialog = null;
		Paytable = new CSEPaytable();
		Paytable.SetReelSet(reelSet);
		Paytable.SetBackgroundImage(CSETexture.Get("graphics/paytable.jpg"));
		Paytable.SetFont(VerdanaMed, 24.0f, new TColor32(255, 255, 255, 255));
		Paytable.SetSymbolSize(118, 120);
		Paytable.SetHotspot(335.0f, 536.0f, 462.0f, 573.0f);
		Paytable.SetBounds(0, 0, 800, 600);
		PaytableDialog = SECore.CREATE_GAME_WINDOW("PaytableDialog", new CSEDialog(), true);
		PaytableDialog.SetBecomeOpaque(true);
		// It starts one screen height (600) above the view and slides down at speed 35; the
		// double-up and roulette dialogs use the same setup.
		PaytableDialog.SetBounds(0, -600, 800, 600);
		PaytableDialog.SetPopupSpeed(35);
		PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		Paytable.SetSymbol(5, 416, 80, true, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(8, 150, 81, true, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(0, 556, 460, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(3, 556, 345, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(7, 556, 226, false, CSEFont.Text_AlignRight);
		// x of -7 and 556 place these symbols in the left and right columns.
		Paytable.SetSymbol(9, -7, 228, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(10, -7, 347, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(11, -7, 463, false, CSEFont.Text_AlignRight);
		PaytableDialog.AdoptChild(Paytable);
		Paytable.Enable();
		PaytableDialog.Disable();
		Paytable.SetOnClickEvent(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.RemovePaytable();
			}
		});
	}

	void InitializeDoubleUp(){
		DoubleUpDialog = new CSEDialog();
		DoubleUpDialog.SetBecomeOpaque(true);
		DoubleUpDialog.SetBounds(0, -600, 800, 600);
		DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		DoubleUpDialog.SetPopupSpeed(35);
		DoubleUpDialog.Disable();

		DoubleUp = new CSEDouble();
		DoubleUp.SetBackgroundImage(CSETexture.Get("graphics/doubleback.jpg"));
		DoubleUp.SetTurnHeartsImage(CSETexture.Get("graphics/turn_hearts.png"), 85, 127);
		DoubleUp.SetTurnDiamondsImage(CSETexture.Get("graphics/turn_diamonds.png"), 85, 127);
		DoubleUp.SetTurnClubsImage(CSETexture.Get("graphics/turn_clubs.png"), 85, 127);
		DoubleUp.SetTurnSpadesImage(CSETexture.Get("graphics/turn_spades.png"), 85, 127);
		DoubleUp.SetHistoryImage(CSETexture.Get("graphics/history.png"), 21, 21);
		DoubleUp.SetNoHistoryImage(CSETexture.Get("graphics/card_small.png"));

		
		DoubleUp.SetDisplayRect(new TRect(306, 158, 496, 439));
		

		DoubleUp.SetColorWinPosition(new TPoint(15, 70));
		DoubleUp.SetSuitWinPosition(new TPoint(593, 70));


		DoubleUp.SetExitImage(new CSETexture(), 80, 0);
		DoubleUp.SetFont(VerdanaMed, 32.0f);
		DoubleUp.SetOnDisableEvent(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.DisableDoubleUp();
			}
		});

		// DoubleUp keeps the current player's counter objects, bound at this point; a later change
		// of CurrentPlayerID does not rebind them.
		DoubleUp.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
		DoubleUp.SetSounds("sounds/doubleupwon.ogg", "sounds/doubleuplost.ogg", "sounds/buttonpress.ogg", "sounds/chip15.ogg");

		try {
            // The stream is left open on purpose. DoubleUp reads its part first, then
            // InitializeRoulette reads on from the same position and closes it, so this method
            // must run before InitializeRoulette. If opening or loading fails, scoreFile is null
            // and the roulette load is skipped.
            scoreFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput("g4g-gamedata.dat"));
            DoubleUp.LoadResultsFromFile(scoreFile);
        } catch (Exception e){
        	scoreFile = null;
        }
        
		SECore.AdoptChild(DoubleUpDialog);
		DoubleUpDialog.AdoptChild(DoubleUp);
		DoubleUpDialog.Disable();
	}

	/**
	 * Event wrapper that runs the second part of a roulette announcement.
	 */
	public static class PlayNextSoundPart extends SECore.CSEEvent {
	    public void Process(){
		    m.mPlayNextSoundPart();
	    }
	}

	/**
	 * Second clip of a split announcement; it reads the number again when it fires, not when it
	 * was scheduled.
	 */
	void mPlayNextSoundPart(){
		if (Roulette.GetLastNumber() > 30){
			SESound.PlaySoundFX("sounds/voice/"+Integer.toString(Roulette.GetLastNumber()-30)+".ogg");
		} else if (Roulette.GetLastNumber() > 20){
			SESound.PlaySoundFX("sounds/voice/"+Integer.toString(Roulette.GetLastNumber()-20)+".ogg");
		}
	}

	/**
	 * Announces the last roulette number in one or two clips. 30 and up plays "30", and above 30
	 * also plays n-30 after 650; 21 to 29 plays "20" and then n-20; 20 and below plays n alone.
	 * Example: 34 plays 30.ogg, then 4.ogg.
	 */
	void PlayRouletteSounds(){
		if (Roulette.GetLastNumber() >= 30){
			if (Roulette.GetLastNumber() > 30)
				SECore.RegisterGlobalEvent(new SECore.FncPointer<PlayNextSoundPart>() {}.GetInstance(), 650, false);
			SESound.PlaySoundFX("sounds/voice/30.ogg");
		} else if (Roulette.GetLastNumber() > 20){
			SECore.RegisterGlobalEvent(new SECore.FncPointer<PlayNextSoundPart>() {}.GetInstance(), 650, false);
			SESound.PlaySoundFX("sounds/voice/20.ogg");
		} else {
			SESound.PlaySoundFX("sounds/voice/"+Integer.toString(Roulette.GetLastNumber())+".ogg");
		}
	}
	
	
	void InitializeRoulette(){
		Roulette = new CSERealRoulette();
		Roulette.SetBounds(0, 0, 800, 600);
		Roulette.SetOnSpinEnd(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.PlayRouletteSounds();
			}
		});
		Roulette.SetFont(VerdanaMed);
		Roulette.SetBigFont(VerdanaBig);
		Roulette.SetOnDisableEvent(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.DisableRoulette();
			}
		});
		Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);

		if (scoreFile != null){
			try{
				// The read order below is the save layout: roulette results, then each per-player
				// array in turn, then the single values, then upgrades, trophies, attempts, last
				// places and the horse name. Reordering a read or changing an array length
				// misreads existing saves. An exception partway keeps the values read so far and
				// leaves the rest at their defaults.
				if (Roulette.LoadResultsFromFile(scoreFile)){
					int i;
					for (i=0; i<GamesPlayed.length; i++)
						GamesPlayed[i] = scoreFile.readLong();

					for (i=0; i<FeaturesPlayed.length; i++)
						FeaturesPlayed[i] = scoreFile.readLong();

					for (i=0; i<AverageFeatureSpins.length; i++)
						AverageFeatureSpins[i] = scoreFile.readLong();

					for (i=0; i<LastFeatureSpins.length; i++)
						LastFeatureSpins[i] = scoreFile.readLong();

					for (i=0; i<HistoricalWin.length; i++)
						HistoricalWin[i] = scoreFile.readFloat();
					// Only .value is set, so the same objects handed to DoubleUp and Roulette as
					// win-tracking variables see the loaded counts.
					for (i=0; i<DoubleupsWon.length; i++)
						DoubleupsWon[i].value = scoreFile.readLong();
					for (i=0; i<DoubleupsLost.length; i++)
						DoubleupsLost[i].value = scoreFile.readLong();
					for (i=0; i<LargestWin.length; i++)
						LargestWin[i] = scoreFile.readFloat();
					for (i=0; i<LargestFeatureWin.length; i++)
						LargestFeatureWin[i] = scoreFile.readFloat();
					
					for (i=0; i<BetAmount.length; i++)
						BetAmount[i] = scoreFile.readFloat();

					DailyDoubleJackpot = scoreFile.readFloat();
					UpgradeCash = scoreFile.readInt();
					HorsePower = scoreFile.readFloat();
					RacesRun = scoreFile.readInt();
					RacesWon = scoreFile.readInt();
					RacesSecond = scoreFile.readInt();
					RacesThird = scoreFile.readInt();
					RacesLast = scoreFile.readInt();
					PrizeMoney = scoreFile.readFloat();
					TrophiesWon = scoreFile.readInt();
					TrophyRound = scoreFile.readInt();
					
					
					for (i=0; i<UpgradesPurchased.length; i++)
					UpgradesPurchased[i] = scoreFile.readBoolean();
					for (i=0; i<Trophies.length; i++)
				    Trophies[i] = scoreFile.readBoolean();
					for (i=0; i<TrophyAttempts.length; i++)
					TrophyAttempts[i] = scoreFile.readInt();
					for (i=0; i<LastPlaces.length; i++)
					LastPlaces[i] = scoreFile.readInt();
					
					HorseName = scoreFile.readUTF();
				}
	        	scoreFile.close();
	        } catch (Exception e){
	        }
		}

		RouletteDialog = new CSEDialog();
		RouletteDialog.SetBecomeOpaque(true);
		RouletteDialog.SetBounds(0, -600, 800, 600);
		RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		RouletteDialog.SetPopupSpeed(35);
		SECore.AdoptChild(RouletteDialog);
		RouletteDialog.AdoptChild(Roulette);
		RouletteDialog.Disable();
	}
}
