package com.zalravik.Gallop4Gold;

import android.content.Context;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TSound;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class SlotsGame
{
	/**
	 * Prefixes a game-relative name with "local:/".
	 */
	public String GAME_FILE(String x)
	{
		return ("local:/"+x);
	}
	/**
	 * Every state shows frame 0 except mouse-down, which shows frame 1.
	 */
	public void INIT_OPTIONS_BUTTON(CSEButton x, int height)
	{
		x.GetImageSet().SetPatternHeight(height);
		x.SetNormalID(0);
		x.SetDisabledID(0);
		x.SetMouseoverID(0);
		x.SetMousedownID(1);
	}
	public SlotsGame()
	{
		// m always holds the instance built most recently.
		m = this;
	}

	static SlotsGame m = null;

	/**
	 * Each per-player array has ten slots, indexed by CurrentPlayerID.
	 */
	public boolean[] FULL_TRUE() {
		return new boolean[]{true, true, true, true, true, true, true, true, true, true};
	}

	public boolean[] FULL_FALSE() {
		return new boolean[10];
	}

	public float[] FULL_ZERO() {
		return new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	public long[] FULL_ZERO_LONG() {
		return new long[10];
	}

	public SECore.LongPtr[] FULL_ZERO_LONGPTR() {
		// Each slot gets its own LongPtr so that counters are not shared between players.
		return new SECore.LongPtr[]{new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr()};
	}

	CSEReelSet reelSet = null;
	CSESlicedDialog SlicedDialog = null;
	CSEImage LoadingBar = null;
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;

	int CurrentPlayerID = 0;
	float[] Score = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
	int reelCount[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	long GamesPlayed[] = FULL_ZERO_LONG();
	long FeaturesPlayed[] = FULL_ZERO_LONG();
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	long LastFeatureSpins[] = FULL_ZERO_LONG();
	float HistoricalWin[] = FULL_ZERO();
	SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR();
	SECore.LongPtr DoubleupsLost[] = FULL_ZERO_LONGPTR();
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO();
	float BetAmount[] = FULL_ZERO();
	int africasFound = 0;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	int[] validPaylines = null;

	float loadingStep = 0;
	float DailyDoubleJackpot = 10000;
	boolean StartupSlices = true;

	boolean UpgradesPurchased[] = new boolean[15];

	int UpgradeCash = 0;
	String HorseName = "My Horse";
	float HorsePower = .5f;
	int RacesRun = 0, RacesWon = 0, RacesSecond = 0, RacesThird = 0, RacesLast = 0;
	float PrizeMoney = 0;
	int TrophiesWon = 0;
	int TrophyRound = 1;
	int[] LastPlaces = new int[5];
	boolean[] Trophies = new boolean[48];
	int[] TrophyAttempts = new int[48];

	byte Paylines[] = {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 0
	};
	
	CSEImage PaylineButtons[] = new CSEImage[26];

	int currentTutorial = 0;
	CSEImage TutorialImage = null;
	CSELabel TutorialLabel = null;
	CSEDialog TutorialHighlight = null;
	CSEButton NextTutorial = null;
	CSEButton PrevTutorial = null;
	CSEButton CloseTutorial = null;
	
	CSEImage splash2 = null;
	CSEButton splashBtn = null;

	DataInputStream scoreFile = null;

	CSEImage[] trophyMasks = new CSEImage[12];

	CSELabel[] trophyAttemptLabel = new CSELabel[12];
	CSELabel[] trophyNameLabel =  new CSELabel[12];
	CSELabel[] trophyPrizeLabel =  new CSELabel[12];

	int[] priceX = {57, 205, 355, 502, 654,
					59, 209, 358, 509, 659,
					59, 212, 360, 509, 659};
	int[] priceY = {170, 170, 170, 170, 170,
					320, 320, 320, 320, 320,
					480, 480, 480, 480, 480,};
	CSELabel price[] = new CSELabel[15];
	
	CSEImage[] buyBtns = new CSEImage[15];
	CSEImage[] installed = new CSEImage[15];
	CSEImage[] underlay = new CSEImage[15];

	int activeUpgrade = 0;

	int currentReelID = 0;
	int currentSymbolID = 0;
	TSound crowdSound = null;
	
	/**
	 * Counts symbol ID 5, the scatter, which is the sixth AddSymbol call in InitializeReelSet. The
	 * total carries over from reel to reel, so the per-reel checks below depend on earlier
	 * landings.
	 */
	void OnReelLand(int reelID) {
		SESound.PlaySoundFX("sounds/reelsland.ogg");
		//check for africas
		int s;
		boolean found = false;
		for (int i = 0; i < reelSet.GetVisibleSymbols(); i++) {
			s = reelSet.GetSymbolID(reelID, i);
			if (s == 5) {
				africasFound++;
				found = true;
			}
		}
		// Five-reel sets need 3 scatters for the feature, and every other reel count needs 4.
		int requiredAfricas = 4;
		if (reelSet.GetReelCount() == 5) {
			requiredAfricas = 3;
		}
		// only play the scatter sound while the feature can still be reached
		if (found && (requiredAfricas - africasFound) < (reelSet.GetReelCount() - reelID)) {
			// The clip index stops at 5, so counts above that reuse s5.ogg.
			SESound.PlaySoundFX("sounds/s" + Math.min(5, (int) africasFound) + ".ogg");
		}
		// The flag is reused here to mean that at least one reel had its spin extended.
		found = false;
		// two or more scatters: keep the remaining reels spinning longer
		if ((africasFound >= 2) && (reelID < reelSet.GetReelCount() - 1)) {
			// Only reels after the one that just landed get 10 extra spins.
			for (int i = reelID + 1; i < reelSet.GetReelCount(); i++) {
				reelSet.Spin(i, 10);
				found = true;
			}
		}
		if (found) {
			SESound.PlaySoundFX("sounds/reelwhirl.ogg");
		}
		
	}

	CSELabel[] placeLabels = new CSELabel[4];
	CSEImage[] horses = new CSEImage[6];
	int[] namesracing = new int[6];
	float[] horseposition = new float[6];
	float[] horserating = new float[6];
	boolean[] horseactive = new boolean[6];
	Vector<Integer> outcome = new Vector<>();
	TSound raceLoop = null;

	void InitializeReelSet() {
		// Drops any earlier reel set before building a new one, so calling this again does not
		// leave a second window.
		SECore.DestroyGameWindow(reelSet);
		reelSet = SECore.CREATE_GAME_WINDOW("reelSet", new CSEReelSet(), true);

		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");

		// Symbol IDs follow the AddSymbol order, from 0 here to 18 for the jackpot symbol. The
		// bounds, the max-shows rule and the scatter check in OnReelLand all use these positions.
		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol1Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol2Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol3Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 6, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol4Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol5Callback(apparitions, winnings);
			}
		});
		
		reelSet.AddSymbol(CSETexture.Get("graphics/scatter.png"), 68, 64,
				ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol6Callback(apparitions, winnings);
			}
		},new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol6FeatureCallback(apparitions, winnings);
			}
		}, true,false,1,null,.125f);
		
		reelSet.AddSymbol(reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol7Callback(apparitions, winnings);
			}
		});
		reelSet.AddSymbol(reelItems, 0, 0, 5, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol8Callback(apparitions, winnings);
			}
		});
		reelSet.AddSymbol(CSETexture.Get("graphics/wildcard.jpg"), 68, 64,
				ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol9Callback(apparitions, winnings);
			}
		}, null,false,true,1,null,.125f);
		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol10Callback(apparitions, winnings);
			}
		});
		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol11Callback(apparitions, winnings);
			}
		});
		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol12Callback(apparitions, winnings);
			}
		});
		reelSet.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol13Callback(apparitions, winnings);
			}
		});
		// ID 13 is three cells tall (192 px) and shares Symbol9Callback with the ordinary wildcard
		// at ID 8.
		reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), 68, 192,
				0, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol9Callback(apparitions, winnings);
			}
		}, null,false,true,3,null,.185f);
		reelSet.AddSymbol(CSETexture.Get("graphics/quinella.jpg"), 68, 64, 0, null, null, true);
		reelSet.AddSymbol(CSETexture.Get("graphics/quadrella.jpg"), 68, 64, 0, null, null, true);
		reelSet.AddSymbol(CSETexture.Get("graphics/dollarmation.jpg"), 68, 64, 0, null, null, true);
		reelSet.AddSymbol(CSETexture.Get("graphics/goldenhorse.jpg"), 68, 64, 0, null,new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return GoldenHorseCallback(apparitions, winnings);
			}
		}, true);
		reelSet.AddSymbol(CSETexture.Get("graphics/jsymbol.jpg"), 68, 64, 0, null,new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return JackpotSymbolCallback(apparitions, winnings);
			}
		}, true);
		// ID 17 is the golden horse, and its limit applies only to the first and last reel.
		reelSet.SetSymbolMaxShows(17, 0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, reelSet.GetReelCount()-1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);

	    // The atlas cells are 135x128 in a grid three columns wide. IDs 5 and 8 are skipped
	    // because they use their own textures, and cell (270, 384) is taken by the flasher.
	    reelSet.SetSymbolBounds(0, 0, 0, 135, 128);
	    reelSet.SetSymbolBounds(1, 135, 0, 135, 128);
	    reelSet.SetSymbolBounds(2, 270, 0, 135, 128);
	    reelSet.SetSymbolBounds(3, 0, 128, 135, 128);
	    reelSet.SetSymbolBounds(4, 135, 128, 135, 128);
	    reelSet.SetSymbolBounds(6, 270, 128, 135, 128);
	    reelSet.SetSymbolBounds(7, 0, 256, 135, 128);
	    reelSet.SetSymbolBounds(9, 135, 256, 135, 128);
	    reelSet.SetSymbolBounds(10, 270, 256, 135, 128);
	    reelSet.SetSymbolBounds(11, 0, 384, 135, 128);
	    reelSet.SetSymbolBounds(12, 135, 384, 135, 128);
	    reelSet.SetReelSeparatorSize(6);
	    reelSet.SetFlasher(reelItems, 270, 384, 135, 128);
	    reelSet.SetBouncebackSpeed(3.0f);
		
		reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
			public void Process() {
				PaylineUpdater();
			}
		});
		// Counts below 7 give that many reels with 3 rows. Anything higher is shown as 6 reels
		// with 4 rows.
		if (reelCount[CurrentPlayerID] < 7) {
			reelSet.SetReelCount(reelCount[CurrentPlayerID]);
			reelSet.SetVisibleSymbols(3);
		} else {
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(4);
		}
		reelSet.SetReelHeight(42);
		reelSet.SetMaxBend(0);
		reelSet.SetSymbolDetail(1);
		
		reelSet.SetOnSpinEnd(new SECore.CSEEvent() {
			public void Process() {
				PaylineCheck();
			}
		});
		reelSet.SetOnReelSpinEnd(new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnReelSpinEnd(reelID);
			}
		});
		reelSet.SetOnReelLand(new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnReelLand(reelID);
			}
		});
		reelSet.SetMinSize(1);
		reelSet.BringToFront();
		reelSet.RandomizeReels();
		Set2DMode();

	}

	void LoadingProc() {
		SECoreRendering.SetScreenDesignSize(800,600);
		InitializeGraphics();
	}

	void SaveGameData(boolean saveScores, boolean saveOptions) {
		// The write order defines the file layout, so any reader has to consume the fields in
		// exactly this sequence.
		try {
			FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("g4g-gamedata.dat", Context.MODE_PRIVATE);
			DataOutputStream f = new DataOutputStream(stream);
		DoubleUp.SaveResultsToFile(f);
		Roulette.SaveResultsToFile(f);
		for (int i=0; i<GamesPlayed.length; i++)
			f.writeLong(GamesPlayed[i]);
		for (int i=0; i<FeaturesPlayed.length; i++)
			f.writeLong(FeaturesPlayed[i]);
		for (int i=0; i<AverageFeatureSpins.length; i++)
			f.writeLong(AverageFeatureSpins[i]);
		for (int i=0; i<LastFeatureSpins.length; i++)
			f.writeLong(LastFeatureSpins[i]);
		for (int i=0; i<HistoricalWin.length; i++)
			f.writeFloat(HistoricalWin[i]);
		for (int i=0; i<DoubleupsWon.length; i++)
			f.writeLong(DoubleupsWon[i].value);
		for (int i=0; i<DoubleupsLost.length; i++)
			f.writeLong(DoubleupsLost[i].value);
		for (int i=0; i<LargestWin.length; i++)
			f.writeFloat(LargestWin[i]);
		for (int i=0; i<LargestFeatureWin.length; i++)
			f.writeFloat(LargestFeatureWin[i]);
		for (int i=0; i<BetAmount.length; i++)
			f.writeFloat(BetAmount[i]);
		f.writeFloat(DailyDoubleJackpot);
		
		f.writeInt(UpgradeCash); 
		f.writeFloat(HorsePower); 
	  	f.writeInt(RacesRun); 
	  	f.writeInt(RacesWon);
	  	f.writeInt(RacesSecond);
	  	f.writeInt(RacesThird);
	  	f.writeInt(RacesLast);
	  	f.writeFloat(PrizeMoney);
	  	f.writeInt(TrophiesWon);
	  	f.writeInt(TrophyRound);

	  	for (int i=0; i<UpgradesPurchased.length; i++) 
	  		f.writeBoolean(UpgradesPurchased[i]);
	  	for (int i=0; i<Trophies.length; i++) 
	  		f.writeBoolean(Trophies[i]);
	  	for (int i=0; i<TrophyAttempts.length; i++) 
	  		f.writeInt(TrophyAttempts[i]);
	  	for (int i=0; i<LastPlaces.length; i++) 
	  		f.writeInt(LastPlaces[i]);
  		
	  	// writeBytes keeps only the low byte of each char and writes no length, so the name has to
	  	// stay the final field.
	  	f.writeBytes(HorseName);

	    f.close();
		stream.close();
		
		} catch (Exception e) {
			AppDelegate.LogError("SaveGameData failed");
		}
		if (saveScores) SaveHighScores();
		if (saveOptions) SaveOptionsData();
	}

	void UnloadingProc() {
		// Pending winnings are folded into the player's score before saving so they are kept.
		Score[CurrentPlayerID] += Winnings.value;
		SaveGameData(true,true);
		validPaylines = null;
		FreeResources();
	}

	void OnLoadingProgress() {
		
		// Each step adds 3.125 and the value is capped at 250, so the bar is full after 80 steps.
		// The window is drawn at twice the pattern width, reaching 500 px.
		loadingStep += 3.125f;
		loadingStep = Math.min(250, loadingStep);
		LoadingBar.GetAnimation().SetPatternWidth((int)loadingStep);
		LoadingBar.SetWindowSize((int)(loadingStep * 2), 29);
		SECore.ForceDraw();
	}
	void HideTheStartSlices() {

		InitializeMainMenu();
		SlicedDialog.PopOut();
		StartupSlices = true;

	}

}
