/*
 * Runs a horse-racing slot machine on the SpinEngine window framework. One SlotsGame instance,
 * kept in the static m, owns all state for up to ten player slots, and CurrentPlayerID picks one.
 * Button, hotspot and reel callbacks call its methods, which build and destroy the screens: menu,
 * reels, free-game feature, bookie round, jackpot nudges, race, upgrades, trophies, tutorial and
 * options. Reel results flow through the symbol callbacks and PaylineCheck into Winnings.
 * GameTimerTick polls flags such as ActivateFeature, ActivateJackpot and ActivateRace to start
 * each bonus stage. SaveGameData writes a binary file that InitializeDoubleUp and
 * InitializeRoulette read back in the same order.
 */
package com.zalravik.Gallop4Gold;

import android.content.Context;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TEventHandler;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The SlotsGame class. Its first part holds the game's state fields and their
 * starting values; the methods follow, the one that saves all data among them.
 */
public class SlotsGame {

	/**
	 * Sizes every per-player array in this class, and CurrentPlayerID indexes them. SaveGameData
	 * writes each such array at its full length without storing the length, so a different value
	 * here changes the file layout that SaveGameData and InitializeRoulette must agree on.
	 */
	public static final int MAX_PLAYERS = 10;
	
	final static float ACCELERATION = 0.1f;
	/**
	 * Set by the constructor. The static event classes ResetTutorialButtons, PlayNextSoundPart and
	 * ActivateTheGameTimer reach the game only through this field, so a SlotsGame must exist
	 * before any of them fires. A newer instance replaces the older one here.
	 */
	static SlotsGame m = null;

	CSEFont ArialSmall, ArialMed, ArialBig;
	CSEFont VerdanaSmall, VerdanaMed, VerdanaBig;
	CSEFont OptionsFont;
	String MenuClickSound;

	/**
	 * background is reused. InitializeMainMenu creates it with the menu picture, ShowGameScreen
	 * swaps in the game picture, and the feature and bookie stages swap it again. The bet,
	 * balance, win and free-games labels are its children.
	 */
	CSEImage background, greenBtns1, greenBtns2, powerup, progress;
	CSEButton playButton, optionsButton, highScoresButton, helpButton, paytableButton, spinButton, betUpButton, betDownButton, gambleButton, rouletteButton, autoplayButton, quitButton, bankButton, UpgradeBtn, TrophiesBtn;
	CSEImage BackgroundFadeImage, HighScoresBack, SlicedDialogBack, ButtonsImage, OptionsBackground, CreditsBackground, raceTrack1, raceTrack2, startRaceButton, arrow;
	CSELabel BetLabel, ScoreLabel, FreeGamesLabel, MultiplierLabel, PauseLabel, PauseText, UpgradeLabel, JackpotLabel, upgradesBalance, nudgesLabel, pageLabel, dailyDoubleLabel;
	/**
	 * Three independent reel sets. reelSet is the main machine, jackpotReelset exists only during
	 * the nudge game built by StartJackpot, and bookieReelset only between InitializeBookieSpin
	 * and RemoveBookieSpin.
	 */
	CSEReelSet reelSet, jackpotReelset, bookieReelset;
	CSEPaytable Paytable;
	CSETileDialog recycleDialog, raceDialog, raceHelpDialog, JackpotDialog;
	/**
	 * CreditsClick rebuilds indices 0 to 14 of CreditsNamesLabels each time, one page of 15 lines.
	 * ScoreLabels holds one high-score row per table slot and is filled by HighScoreSliceLand.
	 */
	CSELabel CreditsNamesLabels[] = new CSELabel[16], ScoreLabels[] = new CSELabel[MAX_PLAYERS], TutorialLabel;
	CSEDialog BackgroundFadeDialog, DoubleUpDialog, RouletteDialog, ExitGameDialog, ShortcutsScreen, jackpotWonDialog, horseStatsDialog;
	CSESlicedDialog RulesDialog, HighScores, SlicedDialog, CreditsScreen;
	CSEDialog OptionsScreen, TutorialDialog, NewHighScoreDialog, StatsScreen, PauseDialog, PaytableDialog, buyUpgradeDialog, bookieDialog, firstprizedialog, newHorseConfirm;
	CSETileDialog TileDialog, UpgradesScreen, TrophiesScreen;
	CSEImage GameLogo, LoadingBar, PauseBack, FeatureScreen;
	CSEScreenFade fadeEffect;
	CSEFireworks LoadingFireworks, CreditsFireworks, hideScoresFireworks, hidePaytableFireworks, gameRulesFireworks, horseStatsFireworks, viewTrophiesFireworks, newHorseFireworks, closeUpgradesFireworks;
	CSEFireworks terminateGameFireworks, quitToMenuFireworks, continueGameFireworks, fire, sandstorm, scoreRevealer;
	CSEEmitter LoadingEmitter, CreditsEmitter, revealerEmitter;
	CSERealRoulette Roulette;
	CSEDouble DoubleUp;
	CSELabel versionLabel = null;
	/**
	 * MainMenuTimer also marks the main menu: code throughout tests SECore.IsChild(MainMenuTimer)
	 * to tell the menu from the game screen. GameTimer drives GameTimerTick while a game screen
	 * exists, and raceTimer drives UpdateRace.
	 */
	CSETimer MainMenuTimer, GameTimer, raceTimer;
	CSESlider MusicVolume, SoundVolume;
	CSEButton BankMyWins, ResetBank, CloseOptions, ShowStats, ResetBalance, CountWins;
	CSECheckBox LowPayout, MediumPayout, DreamPayout, WinCounterOn, Play5Reel, Play6Reel;
	CSECounter WinningsCounter;

	static final int MAX_HORSES = 6;
	CSETexture particleGraphic, sparksGraphic, starGraphic, brightStar;
	TSound raceLoop, crowdSound;
	/**
	 * Finish distance of the current race, copied from RaceLengths for the selected trophy. Horse
	 * positions are clamped to it, and the track scroll is limited by it.
	 */
	int raceLength;
	boolean raceStarted;
	/**
	 * Lane 0 to 5 of the player's horse, drawn at random in InitializeRaceFeature. Every other
	 * lane is a rival named from OtherHorseNames through namesracing.
	 */
	int selectedHorse;
	/**
	 * Index into the 48-entry trophy tables for the race being run. InitializeRaceFeature draws it
	 * only from trophies not yet won.
	 */
	int selectedTrophy;
	/**
	 * Nudges the player may still spend in the jackpot game. ShowNudgeButtons sets it to the least
	 * total needed, NudgeReel spends one per press, and CheckJackpotWon decides the result only
	 * when it reaches zero.
	 */
	int nudgesLeft;
	/**
	 * Power-up on offer or running: -1 none, 0 speeds up the player's horse, 1 removes a random
	 * rival, 2 slows the rivals. The values match the frames of the powerup image set in
	 * UpdateRace.
	 */
	int ActivePowerup;
	/**
	 * Milliseconds that a speed or glue power-up still lasts. UpdateRace subtracts FRAME_DELAY
	 * each tick and clears ActivePowerup when it reaches zero.
	 */
	int PowerupTime;
	float maxExplosionLifetime;

	boolean firstRun = false;

	int CurrentPlayerID = 0;

	/**
	 * The written-out per-player arrays below have 10 entries, matching MAX_PLAYERS.
	 * Changing that constant means resizing these literals by hand. The FULL_ helper calls are
	 * field initializers, so they run before the constructor body. They must not rely on fields
	 * declared further down, because those still hold their default values at that point.
	 */
	float[] Score = {1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f};
	/**
	 * LoadHighScore overwrites every Score with 2000 and every BankBalance with -5000 before it
	 * reads the scores file, so these starting values hold only until it runs. BankBalance goes
	 * down each time Score is refilled from it.
	 */
	float[] BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f};

	//Selected Options
	boolean[] fullScreen = FULL_TRUE();
	/**
	 * FULL_FALSE sizes its array from MAX_PLAYERS, while FULL_TRUE and FULL_ZERO return ten-entry
	 * literals.
	 */
	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	boolean[] playScatterLand = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	/**
	 * Set to 5 or 6 from the options screen. InitializeReelSet treats any value of 7 or more as
	 * six reels with four visible rows, and any value below 7 as that many reels with three rows.
	 */
	int[] reelCount = {5,5,5,5,5,5,5,5,5,5};

	/**
	 * Volumes on the 0 to 100 scale of the options sliders. Anything below 5 switches that channel
	 * off, both at startup and when the slider moves.
	 */
	int[] soundVolume = {75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
	int[] musicVolume = {55, 55, 55, 55, 55, 55, 55, 55, 55, 55};
	int[] FeatureTimerInterval ={60, 60, 60, 60, 60, 60, 60, 60, 60, 60};

	String PlayerName[] = new String[MAX_PLAYERS]; 
	
	int currentCreditsSlice, currentHighScoreSlice, currentOptionsSlice;

	boolean ShowTutorial = false;
	int currentTutorial;
	
	float SessionSpendings[] = FULL_ZERO();
	float SessionWins[] = FULL_ZERO();
	/**
	 * Timer reading taken in InitializeGraphics. UpdateStats stores the milliseconds elapsed since
	 * then in SessionRunningTime, and ShowStatsScreen formats that as hh:mm:ss.
	 */
	long SessionStartTime[] = FULL_ZERO_LONG();
	long SessionRunningTime[] = FULL_ZERO_LONG();
	long GamesPlayed[] = FULL_ZERO_LONG();
	long FeaturesPlayed[] = FULL_ZERO_LONG();
	/**
	 * Running average kept in whole spins. DeactivateFeature and ReturnToMainMenu compute (average
	 * × (features − 1) + spins this feature) / features with long division. Example: average 10
	 * and a third feature of 13 spins give (20 + 13) / 3 = 11.
	 */
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	/**
	 * Reset when a feature starts and raised by each base-game spin, so it counts the spins since
	 * the last feature began.
	 */
	long LastFeatureSpins[] = FULL_ZERO_LONG();
	float HistoricalWin[] = FULL_ZERO();
	
	/**
	 * Boxed counters, so DoubleUp and Roulette can update the tallies through the references
	 * passed to SetWinTrackingVariables. The save file stores only their value fields.
	 */
	SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR();
	SECore.LongPtr DoubleupsLost[] = FULL_ZERO_LONGPTR();
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO(); 
	
	/**
	 * Zero until the save file is read. InitializeGraphics then replaces a non-positive bet with
	 * 25 lines × 4 × 0.01 = 1.0. With 25 lines, the Bet*Click methods give the levels 1, 5, 20,
	 * 100, 200, 300, 400 and 500.
	 */
	float  BetAmount[] = FULL_ZERO();
	
	boolean AutoplayFeature = true;
	boolean AutoPlay = false;
	boolean AutoClick = false;
	/**
	 * AutoPlay as it was when the feature began. AutoplayClick toggles this copy during the
	 * feature, and DeactivateFeature copies it back into AutoPlay.
	 */
	boolean AutoplayWasDown;

	/**
	 * Timer reading at which autoplay armed the next spin; GameTimerTick spins once enough time
	 * has passed since it. SpinClick pushes it one second ahead while a gamble dialog is open.
	 */
	long AutoClickStart = 0;

	/**
	 * Requests polled by GameTimerTick, which starts the feature, the jackpot or the race on its
	 * next tick, in that order of priority.
	 */
	boolean ActivateFeature = false;
	boolean ActivateJackpot = false; 
	boolean ActivateRace = false;
	boolean FeatureActive = false;
	/**
	 * Set by PaylineCheck once a spin has been evaluated. GameTimerTick re-enables the buttons or
	 * auto-spins only while it is true, and clears it in the manual case.
	 */
	boolean CanEnable = false;
	int FeatureStep = 0;                      // bonus state index: 0 = not active, 1 = initializing, 2 = 15 games, 3 = 10 games, 4 = bookie round over
	int FeatureStopped = 0;
	/**
	 * Spins played in the running feature. SpinClick counts them, and they are folded into
	 * AverageFeatureSpins when the feature ends.
	 */
	long CurrentFeatureSpins;

	boolean StorePermanent = false;
	/**
	 * When true, the next SpinClick rebuilds the strips with RandomizeReels rather than
	 * RandomizeReelsBack, then clears the flag.
	 */
	boolean FullRandomize = false;
   
    /**
     * A float so that GameTimerTick can count it up by 0.10 per tick toward TargetSpins, which
     * animates the free-games caption. Example: 5 games left and a retrigger with 3 scatters give
     * TargetSpins 5 + 9 = 14, reached after 90 ticks.
     */
    float RemainingSpins = 0;
    float OldSpins = 0;
    /**
     * -1 means no pending increase of RemainingSpins; any other value is the count GameTimerTick
     * climbs to.
     */
    int TargetSpins = -1;
    boolean PlayBell = true;
    /**
     * Scatters (symbol 5) seen on the reels that have landed so far in the current spin. SpinClick
     * resets it, and OnReelLand adds to it.
     */
    int scattersFound = 0;

    /**
     * A boxed value, so DoubleUp.Gamble and Roulette.Gamble can change the amount in place. It
     * holds winnings not yet moved into Score.
     */
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
    float PrevWinnings = 0;
    /**
     * 1 in the base game and 2 during the feature. GetSymbolPayout multiplies every symbol pay by
     * it.
     */
    float WinMultiplier = 1.0f;
    
    /**
     * Table slot of the best score added in this run; 10 is one past the last slot and means none
     * yet. UpdateHighScores overwrites this slot rather than inserting when a later win lands on
     * it, and HighScoreSliceLand colours that row green.
     */
    int Rank = 10;
	/**
	 * Kept in descending order. Slot 9 is the entry threshold that PaylineCheck and GameTimerTick
	 * compare winnings against.
	 */
	float PlayerHighScores[] = new float [MAX_PLAYERS];
	int ValidScores = 0;
	
	CSETimer CreditsTimer =null;

    /**
     * Allocated by PaylineUpdater with one slot per payline. PaylineCheck fills the first
     * validPaylineCount entries with the indices of winning lines, which GameTimerTick cycles
     * through.
     */
    int[] validPaylines = null;
    int validPaylineCount = 0;
    int currentPayline = 0;
    /**
     * Timer reading, cast to int, taken when the current winning line started flashing.
     * GameTimerTick moves to the next line after 3000 ms.
     */
    int paylineFlashTime = 0;

    /**
     * Width in pixels of the loading bar's source pattern, capped at 250. The bar window is drawn
     * twice as wide.
     */
    float loadingStep = 0;

	/**
	 * Credits storage built by LoadCreditsNames. CreditsNames[c][0] is a category title and the
	 * names follow from index 1, and NamesCount[c] counts the title too. The arrays grow in steps
	 * of 4 categories and 8 names.
	 */
	String [][] CreditsNames = null;
	int NamesCount[] = null;
	int NamesCapacity[] = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;
	int CurrentCategory = 0;
	int CurrentName = 0;   
	
	String WinMusic[] = new String[ItemSize.WIN_MUSIC_COUNT];
	
	/**
	 * Grows by JackpotFactor × winnings at feature start and after each feature spin, capped at
	 * ItemSize.MaxJackpot. When the nudge game is won it is paid into Winnings and reset to 25000.
	 */
	float DailyDoubleJackpot = 10000;
	/**
	 * Timer reading taken when the feature splash opened. While it is nonzero, GameTimerTick
	 * closes the splash after 3000 ms; FeatureScreenClick sets it back to 0.
	 */
	long featureStarted = 0;
	int CurrentReelMode = 0;
	int PrevReelMode = 0;
	boolean StartupSlices = true;
	
	//Upgrade items
	String UpgradeNames[] = {
			"Power Whinny",
			"Whip of Glory",
			"Highly Flatulent Oats",
			"Racing Ears",
			"Teflon Tail",
			"Mane Extensions",
			"Executive Bridle",
			"Bionic Jockey",
			"Platinum Shoes",
			"Performance Enhancing Hay",
			"Magic Carrots",
			"Vita Apples",
			"Gofast Gallop",
			"Slipstream Saddle",
			"Podium Enhancer"
			};

	/**
	 * UpgradeNames, UpgradeDetails, UpgradesPurchased, UpgradeStrengths, UpgradeCosts, priceX and
	 * priceY all have 15 entries and share one index. The purchase dialog also uses that index as
	 * the frame of upgradepics.jpg.
	 */
	String UpgradeDetails[] = {
			"Adds zest to your horses whinny.",
			"Magical contactless whip increases gallop.",
			"Vastly increases flatulence and therefore speed.",
			"Low set ears help as a windbreak.",
			"Ergonomic silky tail keeps low profile.",
			"Longer mane gives jockey more to hold on to.",
			"Enhanced bridle enables finer horse control.",
			"Robot rider completely in tune with horse.",
			"Levitates horse slightly above the track.",
			"Bales of hay filled with megavitamins.",
			"Carrots made entirely of Vitamin A.",
			"Apples in bottomless barrels.",
			"Computer designed personal gallop increases speed.",
			"Super saddle attached to jockey by velcro.",
			"Vastly increases horses ability to run in first three."
	};
	
	boolean UpgradesPurchased[] = new boolean [15];
	/**
	 * Added to HorsePower when an upgrade is bought. The screens show strength × 50 as a
	 * percentage, so 0.03 reads as 1.5%. The fifteen values sum to 1.50.
	 */
	float UpgradeStrengths[] = {0.03f, 0.04f, 0.05f, 0.05f, 0.06f, 0.07f, 0.08f, 0.10f, 0.11f, 0.12f, 0.13f, 0.14f, 0.15f, 0.17f, 0.20f};
	/**
	 * Base prices. Every screen and every purchase adds (TrophyRound − 1) × 5, so the first
	 * upgrade costs 100 in round 1 and 110 in round 3.
	 */
	int UpgradeCosts[] = {100, 130, 150, 200, 240, 350, 400, 450, 500, 650, 750, 1000, 1500, 2000, 3000};	
	
	String HorseLevels[] = {"Junior Colt", "Nettlesome Nag", "Mediocre Mare", "Sterling Stallion", "Pedigree Plus", "Rampant Thoroughbred"};	

	/**
	 * Ten captions; InitializeRaceFeature shows one per race, chosen by RANDOM(10.0f). They are
	 * never read by the race maths.
	 */
	String TrackConditions[] = {"Wet and wild", "Dry and dusty", "Light drizzle", "Cool and cloudy", "Hot and sunny", "Cold and raining", "Moist and breezy", "Thunderstorms", "Foggy and cool", "Warm and windy"};
	
	String OtherHorseNames[] = {
			"Sir Elton Fetlock",
			"Lovestorun",
			"Trifecta Terry",
			"Nosebag Nelly",
			"Born Runner",
			"Galloping Gertie",
			"Harry Trotter",
			"Footloose",
			"Lighten Up",
			"Strawberry Paws",
			"Pony Express",
			"Maxzilla",
			"Brumby Belle",
			"Drafty Horse",
			"Johnny Gallopseed",
			"Neigh Sayer",
			"Hector Haybag",
			"Pinto Princess",
			"Mr Mangeworthy",
			"Sally Supertail",
			"Velocity",
			"Piebald Pete",
			"Uncle Bernard",
			"Furry Flier",
			"Hairy Harry",
			"Tickleme Thelma",
			"Glorious Rein",
			"Pink Filly",
			"Mustang Molly",
			"Chase my Tail",
			"Steeples",
			"Hornbag",
			"Hay Fever",
			"Bale of Glory",
			"Quinny",
			"Frilly Filly",
			"Bob Gelding",
			"Homer",
			"Brown Beauty",
			"Lord Mare"
			};
	
	/**
	 * Rating of each of the 40 rivals, parallel to OtherHorseNames and indexed through
	 * namesracing. UpdateRace scales a rival's step by it, sometimes multiplied by 1.1 or 0.9 for
	 * that tick.
	 */
	float OtherHorseStrengths[] = {2.55f, 1.49f, 1.60f, 1.91f, 1.93f, 1.50f, 1.70f, 2.03f, 1.55f, 1.65f, 1.50f, 1.60f, 1.70f, 1.80f, 1.90f, 1.92f, 2.02f, 2.01f, 1.70f, 1.99f, 1.50f, 1.60f, 2.15f, 2.55f, 1.50f, 1.60f, 1.81f, 1.70f, 2.20f, 1.77f, 2.21f, 2.25f, 2.11f, 1.91f, 2.31f, 2.08f, 2.70f, 1.99f, 2.68f, 2.45f};
	
	/**
	 * Earned at 10 per dollar symbol (16) visible after a feature spin, and spent on upgrades.
	 * RecycleHorse sets it back to 0.
	 */
	int UpgradeCash = 0;
	
	String HorseName = "My Horse";
	/**
	 * Racing strength of the player's horse. UpdateRace uses 1.7 whenever it is 1.5 or less, so
	 * upgrades show in races only once it passes 1.5. Starting from 0.5, all fifteen upgrades
	 * bring it to about 2.0.
	 */
	float HorsePower = 0.5f;
	int RacesRun = 0;
	int RacesWon = 0;
	int RacesSecond = 0;
	int RacesThird = 0;
	int RacesLast = 0;
	float PrizeMoney = 0;
	int TrophiesWon = 0;
	/**
	 * Starts at 1 and rises each time the horse retires after winning all 48 trophies. Prizes are
	 * multiplied by it, and upgrade prices grow by 5 per round.
	 */
	int TrophyRound = 1;
	/**
	 * The player's last five finishing places, from 1 to 6, oldest first; 0 marks an empty slot.
	 * UpdateRace fills the first empty slot, or shifts the entries left when all five are taken.
	 */
	int LastPlaces[] = new int[5];

	/**
	 * Indexed by place − 1, since LastPlaces holds places counted from 1.
	 */
	String PlaceStrings[] = {"1st", "2nd", "3rd", "4th", "5th", "6th"};	
	
	
	String VenueNames[] = {
			"Phar Lap Gardens",
			"Racedown",
			"Jubilee Gardens",
			"Neigh Farm",
			"Hooftown",
			"Maneville",
			"Rosebud Raceway",
			"Horsey Haven",
			"Punters Paradise",
			"Thoroughbred Highway"
			};

	/**
	 * TrophyNames, RacePrizes, RaceLengths, Trophies and TrophyAttempts all have exactly 48
	 * entries, so one index can address every one of them. Adding or removing a trophy means
	 * changing all five together.
	 */
	String TrophyNames [] = {
			"Colt Cup",                    
			"Tail Stakes",
			"Mane Event",
			"Fast Cup",
			"Mane Mile",
			"Neigh Cup",
			"Maidens Mile",
			"Filly Stakes",   
			"Fillies Flyer",
			"Equine Stakes",
			"Filly Frolics",
			"Mile High Handicap",
			"Bareback Bonanza",
			"Neigh Races",
			"Chaff Bag Stakes",
			"Bookies Bonanza",
			"Jubilee Jackpot",
			"Fetlock Finals",
			"Canter Cup",
			"Trifecta Treasure",
			"Turf Treasure",
			"Southern Double",
			"Northern Tipple",
			"Plucky Purse Cup",
			"Western Oaks",
			"Oat-a-rama H/cap",
			"Saddlebag Trophy",
			"Whinny Mile",
			"Quinella Stakes",
			"Blinkers Bonus",
			"Hooftown Cup",
			"Stallion Surprise",
			"Flying Mile",
			"Yellow Cup",
			"Steak Stakes",
			"Sistine Run",
			"Sporting Stakes",
			"Frisky Gamble",
			"Golden Mile",
			"Silver Stakes",
			"Breeders Bonanza",
			"Oz Treasure",
			"Eastern Triple",
			"Western Mile",
			"Diamond Handicap",
			"Happy Oaks",
			"Tropical Mile",
			"Platinum Purse"
			};

	/**
	 * Base prize per trophy. The winner gets TrophyRound × prize, and second and third get it
	 * divided by the divisors below. The product is an int and the divisors are long, so the
	 * division drops the remainder.
	 */
	int RacePrizes[] = {5000,
			6350,
			7700,
			9000,
			9500,
			10000,
			13500,
			13750,
			14000,
			14500,
			14750,
			15000,
			16500,
			17000,
			17500,
			18000,
			19000,
			20000,
			21500,
			22000,
			22500,
			24000,
			25000,
			27000,
			29000,
			30000,
			32500,
			35000,
			36500,
			38000,
			40000,
			41500,
			42000,
			43000,
			45000,
			50000,
			52500,
			55000,
			57300,
			58000,
			60000,
			62500,
			65000,
			70000,
			75000,
			80000,
			90000,
			99500};
	
	/**
	 * Example for the Colt Cup in round 1: first gets 5000, second 5000 / 3 = 1666, third 5000 / 5
	 * = 1000.
	 */
	long SecondPrizeDivisor = 3;
	long ThirdPrizeDivisor = 5;

	/**
	 * Race distances. UpdateRace stops scrolling at raceLength − 710 so the finish stays on
	 * screen; a 1500 race scrolls at most 790 pixels.
	 */
	int RaceLengths[] = {1500, 1650, 1700, 1600,
			1500, 2000, 1500, 1150, 1200, 1500,
			1750, 1700, 1750, 1890, 1590,
			1600, 1700, 1950, 2050, 1100,
			1450, 1800, 1750, 1960, 1800,
			1850, 1500, 1680, 1280, 1200,
			1790, 1400, 1490, 1550, 1910,
			2470, 1350, 2150, 2200, 1600,
			1740, 1800, 1690, 2350, 2000,
			2200, 1740, 2550};

	//Game Trophies:

	boolean[] Trophies = new boolean[48];
	/**
	 * How many times each trophy has been raced for. InitializeRaceFeature adds one before each
	 * start, and ShowPage shows the count for trophies not yet won.
	 */
	int[] TrophyAttempts = new int[48];

	int lastStep = 0;
	
	CSEImage splash1 = null;

	/**
	 * Screen y of each of the 26 payline buttons: entries 0 to 12 are the left column, 13 to 25
	 * the right. The hit tests subtract 129, the top of the invisible press areas, and
	 * InitializePaylineButtons derives texture rows from the same values.
	 */
	TPoint PaylineButtonsArea[] = {
			new TPoint(6, 302),	
			new TPoint(6, 129),	
			new TPoint(6, 471),	
			new TPoint(6, 244),	
			new TPoint(6, 359),	
			new TPoint(6, 159),	
			new TPoint(6, 189),	
			new TPoint(6, 443),	
			new TPoint(6, 387),	

			new TPoint(6, 415),
			
			new TPoint(6, 217),	
			new TPoint(6, 330),	
			new TPoint(6, 274),
			
			new TPoint(758, 216),
			new TPoint(758, 444),	
			new TPoint(758, 159),	
			new TPoint(758, 187),	
			new TPoint(758, 415),	
			new TPoint(758, 329),	
			new TPoint(758, 131),	
			new TPoint(758, 273),	
			new TPoint(758, 357),	
			new TPoint(758, 245),
			new TPoint(758, 387),
			new TPoint(758, 472),	
			new TPoint(758, 301)
			};
    
    CSEImage TutorialImage;
    CSEDialog TutorialHighlight;
    CSEButton NextTutorial;
    CSEButton PrevTutorial;
    CSEButton CloseTutorial;
    
	CSEImage splash2;
	CSEButton splashBtn;
	

	/**
	 * Opened by InitializeDoubleUp, which reads the double-up results, then handed on to
	 * InitializeRoulette, which reads the rest and closes it. InitializeDoubleUp must therefore
	 * run first, as it does in InitializeGraphics.
	 */
	DataInputStream scoreFile;

	/**
	 * Registered by InitializeGraphics as the pause handler; it saves the game data, the scores
	 * and the options together.
	 */
	void SaveAllData() {
			SaveGameData(true, true);
	}
	/**
	 * Upgrade slot 0 to 14 chosen by the last BuyUpgrade hit test, or -1 when the press missed
	 * every slot. ConfirmBuy acts on it.
	 */
	int activeUpgrade = 0;
	int currentReelID, currentSymbolID;

	/**
	 * Prefixes a file name with the local: scheme.
	 */
	public String GAME_FILE(String x)
	{
		return ("local:/"+x);
	}
	/**
	 * Splits the button image into patterns of the given height. Pattern 0 serves every state
	 * except pressed, which uses pattern 1.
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
		m = this;
	}

	/**
	 * These helpers run from field initializers, before the constructor body, so they may use only
	 * constants such as MAX_PLAYERS.
	 */
	public boolean[] FULL_TRUE() {
		return new boolean[]{true, true, true, true, true, true, true, true, true, true};
	}

	public boolean[] FULL_FALSE() {
		return new boolean[MAX_PLAYERS];
	}

	public float[] FULL_ZERO() {
		return new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	public long[] FULL_ZERO_LONG() {
		return new long[MAX_PLAYERS];
	}

	/**
	 * Ten separate LongPtr objects, so each player slot has its own counter instead of all slots
	 * sharing one reference.
	 */
	public SECore.LongPtr[] FULL_ZERO_LONGPTR() {
		return new SECore.LongPtr[]{new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr()};
	}

	byte Paylines[] = {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 0
	};
	
	CSEImage PaylineButtons[] = new CSEImage[26];

	/**
	 * One page of the trophies screen: 12 of the 48 trophies, chosen by ShowPage.
	 */
	CSEImage[] trophyMasks = new CSEImage[12];

	CSELabel[] trophyAttemptLabel = new CSELabel[12];
	CSELabel[] trophyNameLabel =  new CSELabel[12];
	CSELabel[] trophyPrizeLabel =  new CSELabel[12];

	/**
	 * Top-left corner of each of the 15 price labels, in three rows of five. The buy button sits
	 * at (x + 12, y − 89) and measures 79 × 32; the tick sits at (x + 82, y − 6).
	 */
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
	
	/**
	 * Called as each reel lands. It counts symbol 5 in the landed reel's visible rows and plays a
	 * scatter sound while the feature can still be reached. Once two scatters are showing, it
	 * gives every later reel 10 more spin steps.
	 */
	void OnReelLand(int reelID) {
		SESound.PlaySoundFX("sounds/reelsland.ogg");
		//check for scatters
		int s;
		boolean found = false;
		for (int i = 0; i < reelSet.GetVisibleSymbols(); i++) {
			s = reelSet.GetSymbolID(reelID, i);
			if (s == 5) {
				scattersFound++;
				found = true;
			}
		}
		// Feature threshold: 3 scatters on 5 reels, 4 otherwise. Example on 5 reels: after reel 2
		// lands with one scatter, 3 − 1 = 2 is below 5 − 2 = 3, so the sound plays. After reel 3
		// with still one scatter, 2 is not below 2 and nothing plays.
		int requiredScatters = 4;
		if (reelSet.GetReelCount() == 5) {
			requiredScatters = 3;
		}
		// only play the scatter sound while the feature can still be reached
		if (found && (requiredScatters - scattersFound) < (reelSet.GetReelCount() - reelID)) {
			// The sound files run from s1 to s5; larger scatter counts reuse s5.
			SESound.PlaySoundFX("sounds/s" + Math.min(5, scattersFound) + ".ogg");
		}
		found = false;
		// two or more scatters: keep the remaining reels spinning longer
		if ((scattersFound >= 2) && (reelID < reelSet.GetReelCount() - 1)) {
			for (int i = reelID + 1; i < reelSet.GetReelCount(); i++) {
				// Each later reel gets another 10 steps, so the remaining reels keep turning while
				// the player waits for a third scatter.
				reelSet.Spin(i, 10);
				found = true;
			}
		}
		if (found) {
			SESound.PlaySoundFX("sounds/reelwhirl.ogg");
		}
		
	}

	CSELabel[] placeLabels = new CSELabel[4];
	CSEImage[] horses = new CSEImage[MAX_HORSES];
	int[] namesracing = new int[MAX_HORSES];
	float[] horseposition = new float[MAX_HORSES];
	float[] horserating = new float[MAX_HORSES];
	boolean[] horseactive = new boolean[MAX_HORSES];
	Vector<Integer> outcome = new Vector<>();

	/**
	 * Rebuilds the main reel set from scratch. The AddSymbol order fixes the symbol IDs used
	 * everywhere else: 0–4, 6, 7 and 9–12 are plain pays, 5 the scatter, 8 the wildcard, 13 the
	 * feature wildcard (paid as 8), 14 quinella ×2, 15 quadrella ×4, 16 dollar, 17 golden horse
	 * and 18 the jackpot symbol. Inserting a symbol shifts every later ID.
	 */
	void InitializeReelSet() {
		SECore.DestroyGameWindow(reelSet);
		reelSet = SECore.CREATE_GAME_WINDOW("reelSet", new CSEReelSet(), true);

		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");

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
		
		// The scatter takes two handlers: the first pays it (Symbol6Callback), the second decides
		// the feature (Symbol6FeatureCallback). Its count comes from ItemSize.MaxScatters, the
		// table that UpdatePayoutSettings also passes to SetSymbolMaxShows for symbol 5.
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
		reelSet.AddSymbol(CSETexture.Get("graphics/wildcard.jpg"), ItemSize.WILD_ITEM_WIDTH, ItemSize.WILD_ITEM_HEIGHT,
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
		// Feature wildcard. It uses the same pay handler as the plain wildcard and starts with a
		// count of 0; SpinClick writes it onto the strips during the feature.
		reelSet.AddSymbol(CSETexture.Get("graphics/featurewildcard.jpg"), ItemSize.FEATURE_WILD_WIDTH, ItemSize.FEATURE_WILD_HEIGHT,
				0, new SECore.CSESymbolEvent() {
			public boolean Process(int apparitions, SECore.FloatPtr winnings) {
				return Symbol9Callback(apparitions, winnings);
			}
		}, null,false,true,3,null,.185f);
		// Symbols 14 to 16 have no handlers. PaylineCheck finds them by ID after the spin to apply
		// the multipliers and the upgrade cash.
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
		// Golden horse shows are capped per reel here, and only for the first and the last reel.
		reelSet.SetSymbolMaxShows(17, 0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, reelSet.GetReelCount()-1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);

	    // Cells of reelitems.png are 135 × 128, three across. Each plain symbol gets its cell;
	    // symbols 5 and 8 are skipped because they use their own textures. The flasher takes the
	    // remaining cell at (270, 384).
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
	    reelSet.SetReelSeparatorSize(ItemSize.REEL_GAP);
	    reelSet.SetFlasher(reelItems, 270, 384, 135, 128);
	    reelSet.SetBouncebackSpeed(3.0f);
		
		reelSet.SetPaylineUpdater(new SECore.CSEEvent() {
			public void Process() {
				PaylineUpdater();
			}
		});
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
		
		// Evaluation of the whole spin runs in PaylineCheck once every reel has stopped; each
		// reel's landing goes to OnReelLand.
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
		// Set2DMode then sets the bounds to ItemSize.ReelsetRect, with no bend.
		reelSet.RandomizeReels();
		Set2DMode();

	}

	void LoadingProc() {
		// All coordinates in this class are in this 800 × 600 design space.
		SECoreRendering.SetScreenDesignSize(800,600);
		InitializeGraphics();
	}

	/**
	 * Writes the binary save. The field order must match the reads in InitializeDoubleUp and
	 * InitializeRoulette exactly, and array lengths are not stored, so adding, removing or
	 * resizing a field means changing both sides. A failure is only logged, and scores and options
	 * are still saved afterwards when requested.
	 */
	void SaveGameData(boolean saveScores, boolean saveOptions) {
		try (FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("g4g-gamedata.dat", Context.MODE_PRIVATE)) {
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
		// Single values follow the arrays: the jackpot, then the horse and its race record.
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
  		
	  	// writeUTF writes the length first, as readUTF reads it back.
	  	f.writeUTF(HorseName);

	    // Closing the data stream also closes the file stream beneath it; the try-with-resources
	    // then calls close on it once more as it exits.
	    f.close();
		stream.close();
		
		} catch (Exception e) {
			AppDelegate.LogError("SaveGameData failed");
		}
		if (saveScores) SaveHighScores();
		if (saveOptions) SaveOptionsData();
	}

	/**
	 * Runs at shutdown. It moves unbanked Winnings into Score before the save so they are kept,
	 * then drops the loaded resources.
	 */
	void UnloadingProc() {
		Score[CurrentPlayerID] += Winnings.value;
		SaveGameData(true,true);
		validPaylines = null;
		FreeResources();
	}

	/**
	 * Called by the atlas preload at each step. It adds 3.125 pixels and caps the width at 250, so
	 * 80 steps fill the bar, matching the 1/80 step passed to PreloadAtlasContent. ForceDraw shows
	 * the change at once.
	 */
	void OnLoadingProgress() {
		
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


	/**
	 * Slices a full-screen splash in from the top. When its auto-expire interval,
	 * ItemSize.SLICES_DELAY, ends, the timer-expire handler builds the main menu.
	 */
	void ShowSplashScreen() {
		CSEImage SplashBack = new CSEImage(CSETexture.Get("graphics/splash.jpg"));
		CSESlicedDialog SplashSlices = new CSESlicedDialog();
		SplashBack.SetBounds(0, 0, (int)(SECoreRendering.GetScreenWidth()), (int)(SECoreRendering.GetScreenHeight()));
		SplashSlices.SetBounds(0, 0, (int)(SECoreRendering.GetScreenWidth()), (int)(SECoreRendering.GetScreenHeight()));
		SplashSlices.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
		SplashSlices.AdoptChild(SplashBack);
		SplashSlices.BringToFront();
		SplashSlices.SetNumberOfSlices(5);
		SplashSlices.PopIn();
		SplashSlices.SetAutoExpireInterval(ItemSize.SLICES_DELAY);
		SplashSlices.SetOnTimerExpire(new SECore.CSEEvent() { @Override public void Process() { InitializeMainMenu(); }});
	}

	/**
	 * Hotspot handler of splash1: destroys the splash and builds the main menu.
	 */
	void CloseSplash1() {
		firstRun = false;
		SECore.DestroyGameWindow(splash1);
		splash1 = null;

		InitializeMainMenu();
	}

	void InitializeSplash1() {
		splash1 = SECore.CREATE_GAME_WINDOW("splash1", new CSEImage(CSETexture.Get("---")), true);
		splash1.SetBounds(0, 0, 800, 600);
		splash1.AddHotspot(ItemSize.splash1Rect, new SECore.CSEEvent() { @Override public void Process() { CloseSplash1(); } });
	}

	/**
	 * Startup sequence, and its order matters. The logo is drawn in a hand-made frame so it is
	 * visible during loading. Fonts are created before InitializeDoubleUp and InitializeRoulette
	 * give VerdanaMed to their widgets. InitializeDoubleUp opens the save file that
	 * InitializeRoulette finishes reading, and the default bet is checked only after the saved
	 * bets are in.
	 */
	void InitializeGraphics() {
		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 800, 600);

		// A frame drawn here by hand, so the loading logo is on screen while the rest loads.
		TRenderer.GetInstance().BeginDraw(false);
		TRenderer.GetInstance().Begin2d();
			GameLogo.Draw();

			SECoreRendering.Flush();
			SECoreRendering.ChangeTexture();
			SECoreRendering.ChangeBlendMode();
		TRenderer.GetInstance().End2d();
		TRenderer.GetInstance().EndDraw(true);

		SESound.SetMusicVolume(musicVolume[this.CurrentPlayerID]);
		SESound.SetSoundVolume(soundVolume[this.CurrentPlayerID]);

		// Volumes below 5 disable the channel, the same rule that MusicVolumeOnClick and
		// SoundVolumeOnClick apply.
		if (soundVolume[this.CurrentPlayerID] < 5) SESound.EnableSounds(false);
		if(musicVolume[this.CurrentPlayerID] < 5) SESound.EnableMusic(false);

		SESound.PlayMusic("music/featuremusic.ogg");

		WinMusic[0] = "music/song1.ogg";
		WinMusic[1] = "music/song2.ogg";
		WinMusic[2] = "music/song3.ogg";
		WinMusic[3] = "music/song4.ogg";

		MenuClickSound = "sounds/buttonpress.ogg";

		LoadingBar = new CSEImage(CSETexture.Get("graphics/fullbar.jpg"), 1);
		SECore.AdoptChild(LoadingBar);
		LoadingBar.SetBounds(163, 479, 1, 29);

		SECore.ForceDraw();
		loadingStep = 1.0f;

		// Preloads the texture atlases, calling OnLoadingProgress at each 1/80 step.
		CSETexture.PreloadAtlasContent(1.0f / 80, new SECore.CSEEvent() { @Override public void Process() { OnLoadingProgress(); } });

		particleGraphic = CSETexture.Get("graphics/particle.png");
		starGraphic = CSETexture.Get("graphics/star.png");
		sparksGraphic = CSETexture.Get("graphics/image15.png");
		brightStar = CSETexture.Get("graphics/star3.png");

		LoadHighScore();
		LoadCreditsNames("credits.xml");

		ArialBig = new CSEFont();
        	ArialMed = new CSEFont();
        	ArialSmall = new CSEFont();

        	VerdanaBig = new CSEFont();
        	VerdanaMed = new CSEFont();
        	VerdanaSmall = new CSEFont();
        	OptionsFont = new CSEFont();

		ArialBig.Create("fonts/arial_big.fnt");
        	ArialMed.Create("fonts/arial_med.fnt");
        	ArialSmall.Create("fonts/arial_small.fnt");

        	VerdanaBig.Create("fonts/verdana_big.fnt");
        	VerdanaMed.Create("fonts/verdana_med.fnt");
        	VerdanaSmall.Create("fonts/verdana_small.fnt");

        	OptionsFont.Create("fonts/options.fnt");

		InitializeDoubleUp();

		InitializeRoulette();

		InitializeReelSet();

		InitializePaytable();
		reelSet.Disable();

		// With 25 paylines the default bet is 25 × 4 × 0.01 = 1.0, the level that Bet10Click sets.
		if (BetAmount[CurrentPlayerID] <= 0)
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount()*4*0.01f;

		SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();
		SessionRunningTime[CurrentPlayerID] = 0;

		InitializeMainMenu();

		StartupSlices = true;

		// On pause the game saves everything. The back key does not call ExitClick directly: it
		// queues ExitClick as a one-shot global event after FRAME_DELAY.
		AppDelegate.SetOnPauseEvent(new Runnable() { @Override public void run() { SaveAllData(); }});
		AppDelegate.SetOnBackKeyEvent(new Runnable() { @Override public void run() { SECore.RegisterGlobalEvent(new SECore.CSEEvent() { @Override public void Process() { ExitClick(); }}, SECore.FRAME_DELAY, false); }});
	}

	/**
	 * Creates the bet, balance and win displays as orphan windows, which InitializeGameMenu later
	 * makes children of background. The win display is a counter that can roll up to a target
	 * value.
	 */
	void InitializeGameLabels() {
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));

		BetLabel.SetFont(this.ArialMed, 28);
		ScoreLabel.SetFont(this.ArialMed, 28);
		WinningsCounter.SetFont(this.ArialMed);
		WinningsCounter.SetFontSize(28);

		BetLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		ScoreLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		WinningsCounter.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);

		BetLabel.SetShadow(true, 1.0f, 0.5f);
		ScoreLabel.SetShadow(true, 1.0f, 0.5f);
		WinningsCounter.SetShadow(true, 1.0f, 0.5f);

		BetLabel.SetBoundsRect(ItemSize.BetRect.x1, ItemSize.BetRect.y1, ItemSize.BetRect.x2, ItemSize.BetRect.y2);
		WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);
		ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);

		BetLabel.SetCaptionAutoFormat();
		ScoreLabel.SetCaptionAutoFormat();
		WinningsCounter.SetAlignment(CSEFont.Text_AlignLeft);

		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		ScoreLabel.SetCaption(Score[CurrentPlayerID]);
		WinningsCounter.SetCurrentValue(0);

		FreeGamesLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("FreeGamesLabel", new CSELabel());
		FreeGamesLabel.SetFont(this.VerdanaMed, 32);
		FreeGamesLabel.SetColor(1,1,1,1);
		// Placed 40 pixels above the reels and 800 wide, so its centred captions span the screen.
		// It carries free-game counts, bet changes and bookie prompts.
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1-40, 800, 50);
		FreeGamesLabel.SetAlignment(CSEFont.Text_AlignCenter);
		FreeGamesLabel.SetCaption("");
	}

	//special callback for the first 13 paylines (left part of the screen)
	void CheckLeftPaylineButtons(TPoint mousePos, boolean handled) {
		// Ignored while the spin button is inactive or the feature runs, so lines can be previewed
		// only between spins.
		if (!this.spinButton.IsActive() || this.FeatureActive) return;

		for (int i =0; i < 13; i++) {
			// Built as x, y, width and height in the press area's coordinates, whose top is at
			// screen y 129. After width and height become right and bottom edges below, button 0
			// at y 302 covers y 173 to 202.
			TRect area = new TRect(0, PaylineButtonsArea[i].y-129, 37, 29);
			// turn width/height into right/bottom coordinates
			area.x2 += area.x1;
			area.y2 += area.y1;

			if (area.Contains(mousePos)) {
				reelSet.NoHighlights();
				reelSet.HighlightPayline(this.Paylines[i]);
				return;
			}
		}
	}

	/**
	 * Mirror of CheckLeftPaylineButtons for buttons 13 to 25 in the right column.
	 */
	void CheckRightPaylineButtons(TPoint mousePos, boolean handled) {
		if (!this.spinButton.IsActive() || this.FeatureActive) return;

		for (int i =13; i < 26; i++) {
			TRect area = new TRect(0, PaylineButtonsArea[i].y-129, 37, 29);
			area.x2 += area.x1;
			area.y2 += area.y1;

			if (area.Contains(mousePos)) {
				reelSet.NoHighlights();
				reelSet.HighlightPayline(this.Paylines[i]);
				return;
			}
		}
	}

	/**
	 * Creates the 26 flashing line markers, the left column at x 0 and the right at x 751. It then
	 * adds two invisible buttons over the columns that forward presses to the check methods.
	 * Texture rows are at half scale: button 0 at y 302 samples rows 89.5 to 104. The left column
	 * takes u 0 to 24 and the right 24 to 48.
	 */
	void InitializePaylineButtons() {
		int i;
		CSETexture buttons = CSETexture.Get("graphics/paylinebuttons.png");

		for (i =0; i < 13; i++) {
			PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons"+i, new CSEImage(buttons, 0,0,false), true);
			PaylineButtons[i].SetBounds(0, PaylineButtonsArea[i].y, 49,29);
			PaylineButtons[i].SetSubRect(true, 0, (PaylineButtonsArea[i].y-123)*0.5f, 24, (PaylineButtonsArea[i].y-94)*.5f);
		}

		for (i =13; i < 26; i++) {
			PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons"+i, new CSEImage(buttons, 0, 0, false), true);
			PaylineButtons[i].SetBounds(751, PaylineButtonsArea[i].y, 49,29);
			PaylineButtons[i].SetSubRect(true, 24, (PaylineButtonsArea[i].y-123)*.5f, 48, (PaylineButtonsArea[i].y-94)*.5f);
		}

		// Invisible press area over the left column, from screen y 129 to 506.
		CSEButton leftButtons = new CSEButton();
		leftButtons.SetBounds(6, 129, 37, 377);

		leftButtons.SetonMouseDown(new SECore.CSEMouseEvent() { @Override public void Process(TPoint p, boolean handled) { CheckLeftPaylineButtons(p, handled); }});

		CSEButton rightButtons = new CSEButton();
		rightButtons.SetBounds(758, 129, 37, 377);

		rightButtons.SetonMouseDown(new SECore.CSEMouseEvent() { @Override public void Process(TPoint p, boolean handled) { CheckRightPaylineButtons(p, handled); }});

		SECore.AdoptChild(leftButtons);
		SECore.AdoptChild(rightButtons);

		// Keeps the reels above the buttons just created.
		reelSet.BringToFront();
	}

	/**
	 * Pattern 0 for normal and hover, 1 for pressed and 2 for disabled; each pattern is the given
	 * height.
	 */
	void InitializeGameButton(CSEButton button, String image, int height) {
		button.SetGraphic(CSETexture.Get(image));

		button.GetImageSet().SetPatternHeight(height);

		button.SetNormalID(0);
		button.SetMouseoverID(0);
		button.SetMousedownID(1);
		button.SetDisabledID(2);
	}


	/**
	 * Creates the bottom control bar as orphan windows, which InitializeGameMenu adopts, plus the
	 * trophy and upgrade buttons. It wires the bet buttons to the levels above and below the
	 * current bet.
	 */
	void LoadGameScreen()
	{
		ButtonsImage = SECore.CREATE_ORPHAN_GAME_WINDOW("ButtonsImage",
				new CSEImage(CSETexture.Get("graphics/buttons-back.png")));
		ButtonsImage.SetBounds(0, 510, 800, 90);
		
		betUpButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton",new CSEButton());
		InitializeGameButton(betUpButton,"graphics/buttons-betup.png", 43);
		
		betDownButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton",new CSEButton());
		InitializeGameButton(betDownButton, "graphics/buttons-betdown.png", 43);

		bankButton = SECore.CREATE_ORPHAN_GAME_WINDOW("bankButton",new CSEButton());
		bankButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				OptionsClick();
			}
		});

		BankMyWins = SECore.CREATE_ORPHAN_GAME_WINDOW("BankMyWins",new CSEButton());

		betUpButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				Bet100Click();
			}
		});
		
		betDownButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				Bet10Click();
			}
		});
	
		// Point the bet buttons at the neighbouring bet levels
		switch ((int)BetAmount[CurrentPlayerID])
		{
			// Cases are the bets each level gives with 25 paylines: Bet100 5, Bet200 20, Bet500
			// 100, Bet1000 200, Bet1500 300, Bet2000 400, Bet2500 500. The cast truncates, so a
			// bet of 1 matches no case and keeps the handlers set above: up goes to Bet100, down
			// to Bet10.
			case 5 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet200Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet10Click();
					}
				});
				break;
			case 20 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet100Click();
					}
				});
				break;
			case 100 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet1000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet200Click();
					}
				});
				break;
			case 200 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet1500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet500Click();
					}
				});
				break;
			case 300 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet2000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet1000Click();
					}
				});
				break;
			case 400 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet1500Click();
					}
				});
				break;
			case 500 :
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						Bet2000Click();
					}
				});
				break;
		}

		// 500 is the top level and 1 the bottom; at either end, the button in that direction is
		// made inactive.
		if (BetAmount[CurrentPlayerID] < 500) betUpButton.SetActive();
		else betUpButton.SetActive(false);
		if (BetAmount[CurrentPlayerID] > 1) betDownButton.SetActive();
		else betDownButton.SetActive(false);

		CountWins = SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins",new CSEButton());
		CountWins.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				InstaCountWins();
			}
		});
		
		gambleButton = SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton",new CSEButton());
		gambleButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				GambleClick();
			}
		});
		InitializeGameButton(gambleButton, "graphics/buttons-gamble.png", 43);
		gambleButton.SetActive(false);
		
		rouletteButton = SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton",new CSEButton());
		rouletteButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				RouletteClick();
			}
		});
		InitializeGameButton(rouletteButton, "graphics/buttons-roulette.png", 43);
		rouletteButton.SetActive(false);
		
		autoplayButton = SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton",new CSEButton());
		autoplayButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				AutoplayClick();
			}
		});
		InitializeGameButton(autoplayButton,"graphics/buttons-autoplay.png", 43);

		spinButton = SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton",new CSEButton());
		spinButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				SpinClick();
			}
		});
		InitializeGameButton(spinButton,"graphics/buttons-spin.png", 52);
		
		quitButton = SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton",new CSEButton());
		quitButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process()
			{
				ExitClick();
			}
		});
		InitializeGameButton(quitButton,"graphics/buttons-menu.png", 52);

		gambleButton		.SetBounds(	 44, 516, 161,  86);
		rouletteButton	.SetBounds(	192, 516, 161,  86);
		autoplayButton	.SetBounds(	341, 516, 161,  86);
		betUpButton			.SetBounds(	562, 516,  87,  86);
		betDownButton		.SetBounds(	489, 516,  87,  86);
		spinButton			.SetBounds(	635, 508, 166, 103);
		quitButton			.SetBounds( -6, 502,  63, 104);

		// Invisible 100 × 100 area in the top-left corner that opens the options, like the
		// background hotspot added in ShowGameScreen. CountWins covers the win display, so a tap
		// there finishes the count-up at once.
		bankButton.SetBoundsRect(0,0,100,100);
		BankMyWins.SetBoundsRect(ItemSize.BalanceRect.x1,ItemSize.BalanceRect.y1,
			ItemSize.BalanceRect.x2,ItemSize.BalanceRect.y2);
		CountWins.SetBoundsRect(ItemSize.WinRect.x1,ItemSize.WinRect.y1,
			ItemSize.WinRect.x2,ItemSize.WinRect.y2);
		
		// Unlike the bar buttons, these two are not created as orphans. InitializeFeature disables
		// them, and DeactivateFeature enables them again.
		TrophiesBtn =  SECore.CREATE_GAME_WINDOW("TrophiesBtn", new CSEButton(CSETexture.Get("graphics/button-trophy.png")),true);
		TrophiesBtn.GetImageSet().SetPatternHeight(34);
		TrophiesBtn.SetNormalID(0);
		TrophiesBtn.SetMouseoverID(0);
		TrophiesBtn.SetMousedownID(1);
		TrophiesBtn.SetDisabledID(2);
		TrophiesBtn.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						ShowTrophiesScreen ();
					}
		});
	
		UpgradeBtn =  SECore.CREATE_GAME_WINDOW("UpgradeBtn", new CSEButton(CSETexture.Get("graphics/button-horse.png")),true);
		UpgradeBtn.GetImageSet().SetPatternHeight(34);
		UpgradeBtn.SetNormalID(0);
		UpgradeBtn.SetMouseoverID(0);
		UpgradeBtn.SetMousedownID(1);
		UpgradeBtn.SetDisabledID(2);
		UpgradeBtn.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process()
					{
						ShowUpgradesScreen();
					}
		});
		
		TrophiesBtn.SetBounds(716,11,84,69);		
		UpgradeBtn.SetBounds(637,11,84,69);	

		reelSet.Enable();
		reelSet.BringToFront();
	}
	
	
	void HideGameRules()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		RulesDialog.PopOut();
	}
	
	/**
	 * Closes the rules and, once the rules dialog is released, starts the tutorial through
	 * TutorialsClick.
	 */
	void ShowTutorials()
	{
		RulesDialog.PopOut();
		RulesDialog.SetOnRelease(new SECore.CSEEvent() {
			public void Process()
			{
				TutorialsClick();
			}
		});
	}
	
	void HelpClick()
	{
		// Builds the rules screen only when none is showing, so repeated taps do not stack copies.
		// Its hotspots close it or open the tutorial.
		if (SECore.IsChild(RulesDialog) == false) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			RulesDialog = new CSESlicedDialog();
			RulesDialog.SetBecomeOpaque(true);
			CSEImage rulesBackground = new CSEImage(CSETexture.Get("graphics/rules.jpg"));
			rulesBackground.SetBounds(0,0,800,600);
			//hotspot for MAIN WINDOW
			TRect hotspot = new TRect(628,535,628+145,535+34);
			rulesBackground.AddHotspot(hotspot, new SECore.CSEEvent() {
				public void Process()
				{
					HideGameRules();
				}
			});
			//hotspot for TUTORIALS
			TRect hotspot1 = new TRect(628,475,628+145,475+37);
			rulesBackground.AddHotspot(hotspot1, new SECore.CSEEvent() {
				public void Process()
				{
					ShowTutorials();
				}
			});
			SECore.AdoptChild(RulesDialog);
			RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
			RulesDialog.SetBounds(0,0,800,600);
			RulesDialog.AdoptChild(rulesBackground);
			RulesDialog.PopIn();
		}
	}

	/**
	 * Animates the tutorial text box from where it is to (newx, newy) and gives it a fresh, empty
	 * highlight layer for SET_MASK. The call order leaves the masks above the game and the text
	 * box above the masks.
	 */
	public void PREPARE_TUTORIAL(int newx, int newy)
	{
		TPoint pos = TutorialImage.GetWindowPos();
		TutorialImage.SetScaling(new TRect(pos.x,pos.y,413,288),new TRect(newx,newy,413,288),20);
		TutorialDialog.BringToFront();
		TutorialHighlight = new CSEDialog(true);
		TutorialDialog.AdoptChild(TutorialHighlight);
		TutorialImage.BringToFront();
	}

	// Darkens the given area of the screen on the tutorial overlay
	public void SET_MASK(int x, int y, int w, int h)
	{
		// Adds to TutorialHighlight, so it must follow PREPARE_TUTORIAL within the same step.
		// ActivateTutorial destroys that layer and nulls it before every step.
		CSEImage mask = new CSEImage(CSETexture.Get("graphics/mask.png"), 0,0,false);
		mask.SetBounds(x,y,w,h);
		mask.SetColor(0.75f,0,0,0);
		TutorialHighlight.AdoptChild(mask);
	}

	void ContinueSpinTutorial()
	{
		// Masks the bottom bar from x 0 to 675, so only its right end, where the spin button sits,
		// stays clear.
		PREPARE_TUTORIAL(0,312);
		SET_MASK(0,510,675,90);
	}

	void ShowSpinTutorial()
	{
		// While the main menu timer is attached, the game is started first and the tutorial
		// flagged, so ShowGameScreen lays the masks; otherwise the masks are laid at once.
		if (SECore.IsChild(MainMenuTimer)) {
			PlayClick();
			ShowTutorial = true;
		}
		else ContinueSpinTutorial();
	}

	void ShowPaylinesTutorial()
	{
		// Masks the top, the centre and the bottom, leaving the two side columns of payline
		// buttons clear.
		PREPARE_TUTORIAL(100,100);
		SET_MASK(0,0,800,135);
		SET_MASK(60,135,680,380);
		SET_MASK(0,510,800,90);
	}

	void ShowPaylineOneTutorial()
	{
		PREPARE_TUTORIAL(0,312);
		SET_MASK(53,250,695,256);
		Set2DMode();
		Set5Reels();
	}

	void ShowBetTutorial()
	{
		PREPARE_TUTORIAL(100,250);
		SET_MASK(0,510,497,90);
		SET_MASK(642,510,158,90);
	}

	void ShowFundsTutorial()
	{
		PREPARE_TUTORIAL(0,312);
	}

	/**
	 * Leaves the middle row of reels 0 and 1 clear (x 53 to 331) and writes wildcards, symbol 8,
	 * at position 1 of both reels.
	 */
	void ShowWildcardTutorial()
	{
		PREPARE_TUTORIAL(380,150);
		SET_MASK(53,ItemSize.ReelsetRect.y1,695,128);
		SET_MASK(331,ItemSize.ReelsetRect.y1+128,417,128);
		SET_MASK(53,ItemSize.ReelsetRect.y1+256,695,128);
		Set2DMode();
		Set5Reels();
		reelSet.SetBoundsRect(
			ItemSize.ReelsetRect.x1,
			ItemSize.ReelsetRect.y1,
			ItemSize.ReelsetRect.x2,
			ItemSize.ReelsetRect.y2);

		reelSet.SetReelItem(0,1,8);
		reelSet.SetReelItem(1,1,8);
		reelSet.SetAnimationLoop(0,1,false);
		reelSet.SetReelItemAnimation(0,1,true,false);
	}

	/**
	 * Re-enables the game timer that ActivateTutorial paused, and writes scatters (symbol 5) at
	 * position 2 of reels 0, 1 and 4. The top row of those three reels stays unmasked.
	 */
	void ShowScatterTutorial()
	{
		SESound.StopAllMusic();
		GameTimer.Enable();
		PREPARE_TUTORIAL(0,312);
		SET_MASK(331,ItemSize.ReelsetRect.y1,278,128);
		SET_MASK(53,ItemSize.ReelsetRect.y1+128,695,256);
		Set2DMode();
		Set5Reels();
		reelSet.RandomizeReels();
		reelSet.SetReelItem(0,2,5);
		reelSet.SetReelItem(1,2,5);
		reelSet.SetReelItem(4,2,5);
		reelSet.SetAnimationLoop(0,2,false);
		reelSet.SetReelItemAnimation(0,2,true,false);
	}

	/**
	 * Writes the feature wildcard (13) on reel 3; the masks leave that reel, x 470 to 609,
	 * uncovered.
	 */
	void ShowBigWildcardTutorial()
	{
		PREPARE_TUTORIAL(0,312);
		SET_MASK(53,ItemSize.ReelsetRect.y1,417,384);
		SET_MASK(609,ItemSize.ReelsetRect.y1,139,384);
		Set2DMode();
		Set5Reels();
		reelSet.RandomizeReels();
		reelSet.SetReelItem(3,0,13);
		reelSet.SetReelItemAnimation(3,0,true);
	}

	/**
	 * Writes a quinella (14) on reel 1 and a quadrella (15) on reel 3, the ×2 and ×4 multipliers
	 * that PaylineCheck applies.
	 */
	void ShowX2X4Tutorial()
	{
		PREPARE_TUTORIAL(0,312);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,139,128);
		SET_MASK(ItemSize.ReelsetRect.x1+278,ItemSize.ReelsetRect.y1,139,128);
		SET_MASK(ItemSize.ReelsetRect.x1+556,ItemSize.ReelsetRect.y1,139,128);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1+128,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,256);
		Set2DMode();
		Set5Reels();
		reelSet.RandomizeReels();
		reelSet.SetReelItem(1,2,14);
		reelSet.SetReelItem(3,2,15);
		reelSet.SetReelItemAnimation(1,2,true);
		reelSet.SetReelItemAnimation(3,2,true);
	}

	/**
	 * Writes three jackpot symbols (18) on the inner reels, the count JackpotSymbolCallback needs
	 * on 5 reels.
	 */
	void ShowJackpotTutorial()
	{
		SECore.DestroyGameWindow(bookieDialog);
		bookieDialog = null;
		PREPARE_TUTORIAL(0,312);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1+128,139,128);
		SET_MASK(ItemSize.ReelsetRect.x1+556,ItemSize.ReelsetRect.y1+128,139,128);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1+256,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);
		Set2DMode();
		Set5Reels();
		reelSet.RandomizeReels();
		reelSet.SetReelItem(1,1,18);
		reelSet.SetReelItem(2,1,18);
		reelSet.SetReelItem(3,1,18);
		reelSet.SetReelItemAnimation(1,1,true);
		reelSet.SetReelItemAnimation(2,1,true);
		reelSet.SetReelItemAnimation(3,1,true);
		reelSet.SetAnimationLoop(1,1,false);
		reelSet.SetAnimationLoop(2,1,false);
		reelSet.SetAnimationLoop(3,1,false);
	}

	/**
	 * The panel spans the reels minus one symbol width on each side. It starts fully above the
	 * screen and slides down to the top of the reels, as in InitializeBookieSpin.
	 */
	void ShowBookieRoundTutorial()
	{
		SECore.DestroyGameWindow(bookieDialog);
		bookieDialog = SECore.CREATE_GAME_WINDOW("bookieDialog", new CSEDialog(true),true);	
		int w = (int)(ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1-2*reelSet.GetSymbolWidth());
		bookieDialog.SetBounds(ItemSize.ReelsetRect.x1+(int)reelSet.GetSymbolWidth(),-reelSet.GetWindowHeight(), w,reelSet.GetWindowHeight());
		bookieDialog.SetTargetCoordinate(ItemSize.ReelsetRect.y1);
		bookieDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		bookieDialog.SetPopupSpeed(30);
	
		CSEImage back = new CSEImage(CSETexture.Get("graphics/bigbookie.jpg"));
		back.SetBounds(0,0,w,reelSet.GetWindowHeight());
		bookieDialog.AdoptChild(back);
		bookieDialog.PopIn();
		
		PREPARE_TUTORIAL(0,312);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,139,ItemSize.ReelsetRect.y2-ItemSize.ReelsetRect.y1);
		SET_MASK(ItemSize.ReelsetRect.x2-139,ItemSize.ReelsetRect.y1,139,ItemSize.ReelsetRect.y2-ItemSize.ReelsetRect.y1);
	}

	/**
	 * Writes dollar symbols (16) across all five reels; after a feature spin, each visible one
	 * adds 10 to UpgradeCash.
	 */
	void ShowDollarSymbolTutorial()
	{
		SECore.DestroyGameWindow(bookieDialog);
		bookieDialog = null;

		PREPARE_TUTORIAL(0,312);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);
		SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1+256,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);
	
		Set2DMode();
		Set5Reels();
		reelSet.RandomizeReels();
		reelSet.SetReelItem(0,1,16);
		reelSet.SetReelItem(1,1,16);
		reelSet.SetReelItem(2,1,16);
		reelSet.SetReelItem(3,1,16);
		reelSet.SetReelItem(4,1,16);
		reelSet.SetReelItemAnimation(0,1,true);
		reelSet.SetReelItemAnimation(1,1,true);
		reelSet.SetReelItemAnimation(2,1,true);
		reelSet.SetReelItemAnimation(3,1,true);
		reelSet.SetReelItemAnimation(4,1,true);
	}


    /**
     * Writes golden horses (17) on the first and last reel, the pair that GoldenHorseCallback
     * turns into a race.
     */
    void ShowRaceTriggerTutorial() {
        if(raceDialog != null) {
            raceDialog.SetOpaque(false);
            SECore.DestroyGameWindow(raceDialog);
            raceDialog = null;
        }
        PREPARE_TUTORIAL(0,312);
        SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);
        SET_MASK(ItemSize.ReelsetRect.x1+139,ItemSize.ReelsetRect.y1+128,417,128);
        SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1+256,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);

        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        reelSet.SetReelItem(0,1,17);
        reelSet.SetReelItem(4,1,17);
        reelSet.SetReelItemAnimation(0,1,true);
        reelSet.SetReelItemAnimation(4,1,true);
    }

    /**
     * The race screen is built only if it is not already present, so stepping back and forth does
     * not duplicate it.
     */
    void ShowRaceStartTutorial() {
        if(!SECore.IsChild(raceDialog)) {
            InitializeRaceFeature();
        }
        PREPARE_TUTORIAL(0,200);
    }

    void ShowHorseUpgradesTutorial() {
        PREPARE_TUTORIAL(0,250);
        SET_MASK(0,0,800,550);
        SET_MASK(750,550,50,50);
    }

    /**
     * Frames 0, 1 and 2 of powerup are the speed, removal and glue power-ups, the same numbering
     * as ActivePowerup.
     */
    void ShowRacePowerupsTutorial() {
        powerup.Disable();
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
    }

    void ShowVitaGallopTutorial() {
        powerup.Enable();
        powerup.SetCurrentFrame(0);
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
    }

    void ShowSurpriseScratchingTutorial() {
        powerup.Enable();
        powerup.SetCurrentFrame(1);
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
        firstprizedialog = null;
    }

    void ShowMaxiGlueTutorial() {
        SECore.DestroyGameWindow(firstprizedialog);
        firstprizedialog = null;
        powerup.Enable();
        powerup.SetCurrentFrame(2);
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
    }

    /**
     * Adds a first-place podium dialog to the race screen that slides down to y 88, as the reward
     * dialog in UpdateRace does.
     */
    void ShowFirstPrizeTutorial() {
        if (!SECore.IsChild(raceDialog)) {
            InitializeRaceFeature();
        }
        powerup.Disable();
        firstprizedialog = SECore.CREATE_ORPHAN_GAME_WINDOW("firstprizedialog",new CSEDialog(true));
        firstprizedialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        firstprizedialog.SetPopupSpeed(25);
        firstprizedialog.SetBounds(150, -423, 500, 423);
        firstprizedialog.SetTargetCoordinate(88);
        raceDialog.AdoptChild(firstprizedialog);

        CSEImage back = new CSEImage(CSETexture.Get("graphics/podiumfirst.jpg"));
        back.SetBounds(0, 0, 500, 423);
        firstprizedialog.AdoptChild(back);
        firstprizedialog.PopIn();
        firstprizedialog.FadeBackground();
        PREPARE_TUTORIAL(0,312);
    }

    /**
     * Clears any race or trophy screen left from earlier steps and masks everything except the
     * trophy button at x 716 to 800.
     */
    void ShowViewTrophiesTutorial() {
        if(raceDialog != null) {
            raceDialog.SetOpaque(false);
            SECore.DestroyGameWindow(raceDialog);
            raceDialog = null;
        }
        if(TrophiesScreen != null) {
            TrophiesScreen.SetOpaque(false);
            SECore.DestroyGameWindow(TrophiesScreen);
            TrophiesScreen = null;
        }
        PREPARE_TUTORIAL(300,0);
        SET_MASK(0,0,800,11);
        SET_MASK(0,80,800,520);
        SET_MASK(0,11,716,70);
    }

    void ShowTrophyListTutorial() {
        ShowTrophiesScreen();
        PREPARE_TUTORIAL(0,312);
    }

    /**
     * Leaves only the upgrade button area, x 637 to 721, unmasked.
     */
    void ShowViewUpgradesTutorial() {
        if(UpgradesScreen != null) {
            UpgradesScreen.SetOpaque(false);
            SECore.DestroyGameWindow(UpgradesScreen);
            UpgradesScreen = null;
        }
        if(TrophiesScreen != null) {
            TrophiesScreen.SetOpaque(false);
            SECore.DestroyGameWindow(TrophiesScreen);
            TrophiesScreen = null;
        }
        PREPARE_TUTORIAL(300,0);
        SET_MASK(0,0,800,11);
        SET_MASK(0,80,800,520);
        SET_MASK(0,11,637,70);
        SET_MASK(721,11,79,70);

    }

    void ShowUpgradesListTutorial() {
        if(!SECore.IsChild(UpgradesScreen)) {
            ShowUpgradesScreen();
        }
        PREPARE_TUTORIAL(0,312);
    }

    void ShowHorseStatsTutorial() {
        PREPARE_TUTORIAL(250,285);
    }

    void ShowPurchaseTutorial() {
        PREPARE_TUTORIAL(250,285);
    }

    void ShowRecycleTutorial() {
        if(!SECore.IsChild(UpgradesScreen)) {
            ShowUpgradesScreen();
        }
        PREPARE_TUTORIAL(0,300);
    }

        /**
         * Closes the upgrades screen and the double-up if open. The masks leave the gamble button
         * (x 44 to 205) of the bottom bar clear.
         */
        void ShowChooseDoubleupTutorial() {
            if(UpgradesScreen != null) {
                UpgradesScreen.SetOpaque(false);
                SECore.DestroyGameWindow(UpgradesScreen);
                UpgradesScreen = null;
            }
            if(DoubleUpDialog.IsEnabled()) {
                DisableDoubleUp();
            }
            Set2DMode();
            Set5Reels();
            reelSet.RandomizeReels();
            PREPARE_TUTORIAL(200,200);
            SET_MASK(0,510,50,90);
            SET_MASK(198,510,602,90);
        }

    void ShowDoubleupColorTutorial() {
        if(!DoubleUpDialog.IsEnabled()) {
            GambleClick();

            TutorialDialog.BringToFront();

        }
        PREPARE_TUTORIAL(4,300);
    }

    void ShowDoubleupSuitTutorial() {
        if(!DoubleUpDialog.IsEnabled()) {
            GambleClick();

            TutorialDialog.BringToFront();

        }
        PREPARE_TUTORIAL(390,30);
    }

    /**
     * Leaves x 198 to 347 of the bottom bar, where the roulette button is, clear.
     */
    void ShowChooseRouletteTutorial() {
        if(DoubleUpDialog.IsEnabled()) {
            DisableDoubleUp();
        }
        if(RouletteDialog.IsEnabled()) {
            DisableRoulette();
        }
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(200,200);
        SET_MASK(0,510,198,90);
        SET_MASK(347,510,453,90);
    }
            /**
             * Opens the roulette if it is closed; otherwise stops a ball left spinning by step 34.
             */
            void ShowRouletteTutorial() {
                if(!RouletteDialog.IsEnabled()) {
                    RouletteClick();
                } else {
                    Roulette.StopBall();
                }
                PREPARE_TUTORIAL(0,312);
            }

                void ShowRouletteSelectionTutorial() {
                    Roulette.SpinBall();
                    PREPARE_TUTORIAL(300,150);
                }

    /**
     * Event that restores the tutorial buttons through the static m. ActivateTutorial queues it
     * after each step, so Next, Prev and Close do nothing while that step's animation runs.
     */
    public static class ResetTutorialButtons extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mResetTutorialButtons();
        }
    }

    void mResetTutorialButtons() {
        NextTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowNextTutorial();
            }
        });
        PrevTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowPrevTutorial();
            }
        });
        CloseTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                CloseTutorials();
            }
        });
    }

    /**
     * Shows tutorial step currentTutorial, 1 to 36 with no step 16. It pauses the game timer,
     * clears the three button handlers, takes the caption from string tutorialN, drops the
     * previous mask layer and runs the step's setup. Most steps restore the buttons after 1500 ms,
     * step 8 after 3000 and step 15 after 2500.
     */
    void ActivateTutorial() {
        if(GameTimer != null) {
            GameTimer.Disable();
        }
        NextTutorial.SetonClick(null);
        PrevTutorial.SetonClick(null);
        CloseTutorial.SetonClick(null);
        TutorialLabel.SetCaption(SECore.GET_STRING("tutorial"+currentTutorial));
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        switch(currentTutorial) {
            case 1:
                // Step 1 outside the menu returns to the menu and restarts. ShowFirstTutorial then
                // calls back here with step 1, and because ReturnToMainMenu created a new
                // MainMenuTimer, that call takes the else branch.
                if(!SECore.IsChild(MainMenuTimer)) {
                    ReturnToMainMenu();
                    ShowTutorial = true;
                    ShowFirstTutorial();
                } else {
                    SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),100,false);
                }
                break;
            case 2:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowSpinTutorial();
                break;
            case 3:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowPaylinesTutorial();
                break;
            case 4:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowPaylineOneTutorial();
                break;
            case 5:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowBetTutorial();
                break;
            case 6:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowFundsTutorial();
                break;
            case 7:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowWildcardTutorial();
                break;
            case 8:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),3000,false);
                ShowScatterTutorial();
                break;
            case 9:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowBigWildcardTutorial();
                break;
            case 10:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowX2X4Tutorial();
                break;
            case 11:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowJackpotTutorial();
                break;
            case 12:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowBookieRoundTutorial();
                break;
            case 13:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowDollarSymbolTutorial();
                break;
            case 14:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRaceTriggerTutorial();
                break;
            case 15:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),2500,false);
                ShowRaceStartTutorial();
                break;
            case 17:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRacePowerupsTutorial();
                break;
            case 18:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowVitaGallopTutorial();
                break;
            case 19:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowSurpriseScratchingTutorial();
                break;
            case 20:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowMaxiGlueTutorial();
                break;
            case 21:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowFirstPrizeTutorial();
                break;
            case 22:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowViewTrophiesTutorial();
                break;
            case 23:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowTrophyListTutorial();
                break;
            case 24:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowViewUpgradesTutorial();
                break;
            case 25:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowUpgradesListTutorial();
                break;
            case 26:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowHorseStatsTutorial();
                break;
            case 27:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowPurchaseTutorial();
                break;
            case 28:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRecycleTutorial();
                break;
            case 29:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowChooseDoubleupTutorial();
                break;
            case 30:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowDoubleupColorTutorial();
                break;
            case 31:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowDoubleupSuitTutorial();
                break;
            case 32:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowChooseRouletteTutorial();
                break;
            case 33:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRouletteTutorial();
                break;
            case 34:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRouletteSelectionTutorial();
                break;
            case 35:
                // Step 35 restores the buttons at once rather than after a delay.
                mResetTutorialButtons();
                Roulette.StopBall();
                break;
            case 36:
                CloseTutorials();
                break;

        }
    }



    void ShowNextTutorial() {
        // Clamped at 36, whose setup closes the tutorial.
        currentTutorial = Math.min(36,currentTutorial+1);
        if (currentTutorial == 16) currentTutorial = 17; // step 16 is skipped
        ActivateTutorial ();
    }

    void ShowPrevTutorial() {
        currentTutorial = Math.max(1,currentTutorial-1);
        if (currentTutorial == 16) currentTutorial = 15; // step 16 is skipped
        ActivateTutorial ();
    }

    /**
     * Clears the handlers first so a second tap cannot run this twice. In the game screen, the
     * fade ends by returning to the main menu; at the menu, the dialog just fades and deletes
     * itself. Nulling TutorialDialog lets SpinClick spin again.
     */
    void CloseTutorials() {
        CloseTutorial.SetonClick(null);
        NextTutorial.SetonClick(null);
        PrevTutorial.SetonClick(null);
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        TutorialDialog.SetAutoDelete();
        TutorialDialog.FadeOut();
        if(!SECore.IsChild(MainMenuTimer)) {
            TutorialDialog.SetOnFadeEnd(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    ReturnToMainMenu();
                }
            });
        }
        TutorialDialog = null;
    }

    /**
     * Builds the modal tutorial overlay: a 413 × 288 text box with Prev, Next and Close buttons.
     * It fades the overlay in and shows step 1, after destroying any overlay already present.
     */
    void ShowFirstTutorial() {
	    if(SECore.IsChild(TutorialDialog)) {
	        SECore.DestroyGameWindow(TutorialDialog);
	        TutorialDialog = null;
        }

        TutorialDialog = new CSEDialog();

        TutorialDialog.SetModal(true);
        SECore.AdoptChild(TutorialDialog);

        TutorialImage = new CSEImage(CSETexture.Get("graphics/tutorial_dialog.png"));
        TutorialDialog.AdoptChild(TutorialImage);

        TutorialImage.SetBounds(0,312,413,288);

        TutorialLabel = new CSELabel("");
        TutorialLabel.SetFont(VerdanaMed,22);
        TutorialLabel.SetBounds(34,70,358,162);
        TutorialLabel.SetCaptionAutoFormat(false);
        TutorialImage.AdoptChild(TutorialLabel);

        NextTutorial = new CSEButton();
        NextTutorial.SetBounds(153,224,114,40);
        NextTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowNextTutorial();
            }
        });

        PrevTutorial = new CSEButton();
        PrevTutorial.SetBounds(36,225,117,38);
        PrevTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowPrevTutorial();
            }
        });

        CloseTutorial = new CSEButton();
        CloseTutorial.SetBounds(269,226,115,38);
        CloseTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                CloseTutorials();
            }
        });

        TutorialImage.AdoptChild(NextTutorial);
        TutorialImage.AdoptChild(PrevTutorial);
        TutorialImage.AdoptChild(CloseTutorial);

        TutorialDialog.FadeIn();
        currentTutorial = 1;
        ActivateTutorial();
    }

    void TutorialsClick() {
        // Away from the main menu this returns there and sets ShowTutorial, and the menu timer's
        // first tick opens the tutorial. It is opened directly when the main menu timer is
        // already a child.
        if(!SECore.IsChild(MainMenuTimer)) {
            ReturnToMainMenu();
            ShowTutorial = true;

        } else {
            ShowFirstTutorial();
        }
    }

	
	/**
	 * Adopts the windows created by LoadGameScreen and InitializeGameLabels, so it must run after
	 * both; the labels go under background. It also creates the GameTimer whose ticks run
	 * GameTimerTick.
	 */
	void InitializeGameMenu(){
		//Add default buttons to display;
		SECore.AdoptChild(ButtonsImage);
		SECore.AdoptChild(betUpButton);
		SECore.AdoptChild(betDownButton);
		SECore.AdoptChild(bankButton);
		
		SECore.AdoptChild(BankMyWins);
		SECore.AdoptChild(CountWins);
		
		SECore.AdoptChild(gambleButton);
		SECore.AdoptChild(rouletteButton);
		SECore.AdoptChild(autoplayButton);
		SECore.AdoptChild(spinButton);
		SECore.AdoptChild(quitButton);
		
		background.AdoptChild(BetLabel);
		background.AdoptChild(WinningsCounter);
		background.AdoptChild(ScoreLabel);
		background.AdoptChild(FreeGamesLabel); 

		GameTimer = new CSETimer();
		GameTimer.SetOnTickEvent(new CSEEvent(){ public void Process()	{	GameTimerTick();	}  });
		SECore.AdoptChild(GameTimer);
	}
	
	/**
	 * Saves only the options file, not the scores or the game data.
	 */
	void HideOptionsScreen(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SaveGameData(false, true);
		OptionsScreen.PopOut();
		OptionsScreen = null;
	}
	
	void WinCounterOnClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID] = WinCounterOn.GetChecked();
	}

	/**
	 * Acts only while the reels are idle. Unchecking one box checks the other and calls its
	 * handler, so the two boxes always end in opposite states. The recursion stops because the
	 * other box is checked by then.
	 */
	void Play5ReelClick(){
		if (!reelSet.IsEnabled() || !reelSet.Running()){
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			if (Play5Reel.GetChecked()){
				Set5Reels();
				reelCount[CurrentPlayerID]=5;
				Play6Reel.SetChecked(false);
			}else{
				Play6Reel.SetChecked(true);
				Play6ReelClick();
			}
		}
	}
	
	void Play6ReelClick(){
		if (!reelSet.IsEnabled() || !reelSet.Running()){
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			if (Play6Reel.GetChecked()){
				Set6Reels();
				reelCount[CurrentPlayerID]=6;
				Play5Reel.SetChecked(false);
			}else{
				Play5Reel.SetChecked(true);
				Play5ReelClick();
			}
		}
	}
	
	/**
	 * Moves the whole balance into the bank and restarts with ten bets borrowed from it. Example:
	 * Score 350, bank -1000, bet 5 gives bank -650, then Score 50 and bank -700.
	 */
	void BankMyWinsClick(){
		BankBalance[CurrentPlayerID] += Score[CurrentPlayerID];
		Score[CurrentPlayerID] = BetAmount[CurrentPlayerID] * 10;
		BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID];
		if (!SECore.IsChild(MainMenuTimer))
			ScoreLabel.SetCaption(Score[CurrentPlayerID]);
		
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SESound.PlaySoundFX("sounds/borrowcash.ogg");
	}
	
	void InstaCountWins(){
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	}
	
	/**
	 * Stores the slider position as the current player's music volume and applies it.
	 */
	void MusicVolumeOnClick(){
		musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		if (musicVolume[CurrentPlayerID] < 5){
			SESound.EnableMusic(false);
		}else{
			SESound.EnableMusic(true);
			// Once the channel is back on, restarts the music of the current screen: menu music at
			// the menu, feature music during the feature.
			if (SECore.IsChild(MainMenuTimer))
				SESound.PlayMusic("music/menumusic.ogg");
			if (FeatureActive)
				SESound.PlayMusic("music/featuremusic.ogg");
		}
	}
	
	void SoundVolumeOnClick(){
		soundVolume[CurrentPlayerID] = SoundVolume.GetPosition();
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		if (soundVolume[CurrentPlayerID] < 5){
			SESound.EnableSounds(false);
		}else{
			SESound.EnableSounds(true);
		}		
	}
	
	/**
	 * Applies a new pay level. It caps the bet at the level's MaxBet and, in the game screen,
	 * rewires the bet buttons and resets the symbol limits. Outside the feature that covers
	 * scatters and wildcards. In the feature it covers scatters, dollars and, during the first
	 * stage, jackpot symbols kept off the outer reels.
	 */
	void UpdatePayoutSettings(){
		//Cap bet to max allowed by pay level
		BetAmount[CurrentPlayerID] = Math.min(BetAmount[CurrentPlayerID], ItemSize.MaxBet[ItemSize.PayLevel]);
		
		if (!SECore.IsChild(MainMenuTimer)){
			//Set the correct hook up for the bet buttons
			switch ((int)BetAmount[CurrentPlayerID]){
			// Same table as in LoadGameScreen, with the bet of 1 listed explicitly here.
			case 1:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet100Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet10Click();	}  });
				break;
			case 5:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet200Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet10Click();	}  });
				break;
			case 20:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet500Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet100Click();	}  });
				break;
			case 100:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet1000Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet200Click();	}  });
				break;
			case 200:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet1500Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet500Click();	}  });
				break;
			case 300:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet2000Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet1000Click();	}  });
				break;
			case 400:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet2500Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet1500Click();	}  });
				break;
			case 500:
				betUpButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet2500Click();	}  });
				betDownButton.SetonClick(new CSEEvent(){ public void Process()	{	Bet2000Click();	}  });
				break;
			}
			
			//Limit golden horse on the first and last reel
			reelSet.SetSymbolMaxShows(17,0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
			reelSet.SetSymbolMaxShows(17,reelSet.GetReelCount()-1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);	
			
			if (!FeatureActive){
				reelSet.SetSymbolMaxShows(5,ItemSize.MaxScatters[ItemSize.PayLevel]);
				reelSet.SetSymbolMaxShows(8,ItemSize.MaxWildcards[ItemSize.PayLevel]);	
			}else{
				reelSet.SetSymbolMaxShows(5,ItemSize.MaxScatters[ItemSize.PayLevel]);
				reelSet.SetSymbolMaxShows(16,ItemSize.MaxUpgradeCash[ItemSize.PayLevel]);
				if (FeatureStep==1){
					reelSet.SetSymbolMaxShows(18,ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
					reelSet.SetSymbolMaxShows(18,0, 0);
					reelSet.SetSymbolMaxShows(18,reelSet.GetReelCount()-1, 0);
				}
			}
		}
	}

	/**
	 * Each payout box sets the global PayLevel, unchecks the other two and reapplies the limits.
	 */
	void LowPayoutOnClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ItemSize.PayLevel = 0;
		LowPayout.SetChecked(true);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		UpdatePayoutSettings();
	}
		
	void MediumPayoutOnClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ItemSize.PayLevel = 1;
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(true);
		DreamPayout.SetChecked(false);	
		UpdatePayoutSettings();
	}
		
	void DreamPayoutOnClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ItemSize.PayLevel = 2;
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(true);		
		UpdatePayoutSettings();
	}
	
	/**
	 * Copies the current player's settings into the option controls. The reel-count boxes are
	 * locked during the feature.
	 */
	void SetOptionScreenValues(){
		WinCounterOn.SetChecked(winCounterOn[CurrentPlayerID]);

		Play5Reel.SetChecked(reelCount[CurrentPlayerID] == 5);
		Play6Reel.SetChecked(reelCount[CurrentPlayerID] == 6);
		if (FeatureActive){
			Play5Reel.Disable();
			Play6Reel.Disable();
		}else{
			Play5Reel.Enable();
			Play6Reel.Enable();
		}
		
		MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
		SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);
		
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		switch (ItemSize.PayLevel){
		case 0:
			LowPayout.SetChecked(true);
			break;
		case 1:
			MediumPayout.SetChecked(true);
			break;
		case 2:
			DreamPayout.SetChecked(true);
			break;
		}

	}

	/**
	 * Reads g4g-options.xml. Each player child fills the next slot, up to ten. Names default to
	 * Player before parsing, so slots without a node keep that name.
	 */
	void LoadOptionsData(){
		for (int I=0; I<MAX_PLAYERS; I++)
			PlayerName[I]="Player";		//Default names
		
		//Parse the XML file
		TXmlNode root = new TXmlNode();		
		if (root.ParseGameFile("g4g-options.xml")){
			TXmlNode options = root.GetChild("xml");
			if (options != null) {
				
				//Extract the options values for each applicable player
				int PlayerID =0;
				options.ResetChildren();
				while (PlayerID<MAX_PLAYERS){
					TXmlNode child = options.GetNextChild();
					if (child==null) break;
					if ("player".equals(child.GetName())){
						PlayerName[PlayerID] = child.GetAttribute("name");
						reelCount[PlayerID] = Integer.valueOf(child.GetAttribute("reels"));
						soundVolume[PlayerID] = Integer.valueOf(child.GetAttribute("sound"));
						musicVolume[PlayerID] = Integer.valueOf(child.GetAttribute("music"));
						FeatureTimerInterval[PlayerID] = Integer.valueOf(child.GetAttribute("autoplayTimer"));
						
						fullScreen[PlayerID] = Integer.valueOf(child.GetAttribute("fullScreen"))==1;
						ultraFastMode[PlayerID] = Integer.valueOf(child.GetAttribute("ultraFast"))==1;
						playGeneralSounds[PlayerID] = Integer.valueOf(child.GetAttribute("generalSounds"))==1;
						playWinMusic[PlayerID] = Integer.valueOf(child.GetAttribute("winMusic"))==1;
						playFeatureMusic[PlayerID] = Integer.valueOf(child.GetAttribute("featureMusic"))==1;
						playVoiceovers[PlayerID] = Integer.valueOf(child.GetAttribute("voiceovers"))==1;
						playScatterLand[PlayerID] = Integer.valueOf(child.GetAttribute("scatterLand"))==1;
						winCounterOn[PlayerID] = Integer.valueOf(child.GetAttribute("winCounter"))==1;
						autoplayOffAfterFeature[PlayerID] = Integer.valueOf(child.GetAttribute("autoplayAfterFeature"))==1;

						// PayLevel is global, so each node overwrites it and the last node read
						// wins.
						ItemSize.PayLevel = Integer.valueOf(child.GetAttribute("payLevel"));
	
						PlayerID++;
					}
				}
				
				//Enable sounds and music as the game loads
				SESound.EnableSounds(true);
				SESound.EnableMusic(true);
			}
		}
	}
	
	/**
	 * Writes one player node for each of the ten slots, with booleans as 1 or 0 and the shared pay
	 * level repeated in every node. A failure to write is ignored.
	 */
	void SaveOptionsData(){
		//Start a new XML document to be stored
		TXmlNode options = new TXmlNode();
		
		//For each of the player store their values
		int PlayerID = 0;
		while (PlayerID<MAX_PLAYERS){
			TXmlNode child = options.CreateChild("player");
			child.SetAttribute("name", PlayerName[PlayerID]);
			child.SetAttribute("reels", String.valueOf(reelCount[PlayerID]));
			child.SetAttribute("sound", String.valueOf(soundVolume[PlayerID]));
			child.SetAttribute("music", String.valueOf(musicVolume[PlayerID]));
			child.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[PlayerID]));
			child.SetAttribute("fullScreen", fullScreen[PlayerID] ? "1" : "0");
			child.SetAttribute("ultraFast", ultraFastMode[PlayerID] ? "1" : "0");
			child.SetAttribute("generalSounds", playGeneralSounds[PlayerID] ? "1" : "0");
			child.SetAttribute("winMusic", playWinMusic[PlayerID] ? "1" : "0");
			child.SetAttribute("featureMusic", playFeatureMusic[PlayerID] ? "1" : "0");
			child.SetAttribute("voiceovers", playVoiceovers[PlayerID] ? "1" : "0");
			child.SetAttribute("scatterLand", playScatterLand[PlayerID] ? "1" : "0");
			child.SetAttribute("winCounter", winCounterOn[PlayerID] ? "1" : "0");
			child.SetAttribute("autoplayAfterFeature", autoplayOffAfterFeature[PlayerID] ? "1" : "0");
			child.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
			PlayerID++;
		}

		//Write the XML to a file
		try
		{
			FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("g4g-options.xml", Context.MODE_PRIVATE);
			PrintWriter f = new PrintWriter(stream);
			f.write(options.AsString());
			f.close();
			stream.close();
		}catch (Exception e)
		{
			//Ignore..File could not be created for some reason
		}
		
	}

	/**
	 * Outside a feature this arms a feature with one free game, which GameTimerTick then starts.
	 * Inside a feature it requests a race instead.
	 */
	void TriggerFeature(){
		if (!FeatureActive){
			ActivateFeature = true;
			RemainingSpins = 1;
		}else
			ActivateRace = true;
	}
	
	void ExitGame(){
		AppDelegate.GetInstance().finish();
	}
	
	//Destroys the given window unless it is one of the game's persistent windows
	void RemoveWindow(TWindow window, Object screen){	
		// Spares a window only when it is one of these persistent objects (for the first four,
		// only while still attached). Every other window the spider reaches is destroyed.
		if (!SECore.IsChild(RouletteDialog) || !RouletteDialog.Equals(window))
			if (!SECore.IsChild(DoubleUpDialog) || !DoubleUpDialog.Equals(window))
				if (!SECore.IsChild(PaytableDialog) || !PaytableDialog.Equals(window))
					if (!SECore.IsChild(reelSet) || !reelSet.Equals(window))
						if (!SECore.GlobalTimer.Equals(window))
							SECore.DestroyGameWindow(window);
	}
	void CloseSplash2(){
		splash2.SetOpaque(false);
		MainMenuTimer.Enable();
		SECore.DestroyGameWindow(splash2);
		splash2 = null;
	}
	
	/**
	 * Pauses the main menu timer while this splash covers the screen; CloseSplash2 enables it
	 * again.
	 */
	void ShowSplash2(){
		splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("---")), true);
		splash2.SetBounds(0,0,800,600);
		splash2.AddHotspot(ItemSize.splash2Rect, new CSEEvent(){ public void Process()	{	CloseSplash2();	}  });
		splash2.SetOpaque(true);
		MainMenuTimer.Disable();
	}

	
	/**
	 * Builds the main menu from scratch. It destroys the loading windows, sets the menu background
	 * and a fade layer, adds invisible buttons over the menu picture and builds a disabled pause
	 * overlay. ShowMainMenu then adds the MainMenuTimer that marks the menu as active.
	 */
	void InitializeMainMenu()
	{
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
		
		
		
		// Any exception while building the version label is caught and leaves versionLabel null.
		try {
			versionLabel = new CSELabel("");
			versionLabel.SetFont(VerdanaMed, 32);
			versionLabel.SetBounds(20, 480, 100, 32);
			versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
			
			versionLabel.SetCaption("v. " + ItemSize.GAME_VERSION);
			
			SECore.AdoptChild(versionLabel);
		} catch (Exception e) {
			versionLabel = null;
		}
		

		SECore.AdoptChild(playButton, true);
		SECore.AdoptChild(optionsButton, true);
		SECore.AdoptChild(highScoresButton, true);		
		SECore.AdoptChild(helpButton, true);
		SECore.AdoptChild(paytableButton, true);		

		// The pause overlay is built here but left disabled; TogglePause enables and disables it.
		PauseDialog = SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
		PauseDialog.SetBounds(200, 250, 400, 100);
		PauseBack = SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
		PauseBack.SetBounds(0, 0, 400, 100);
		PauseBack.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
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
		PauseDialog.Disable();



		ShowMainMenu();

		if(SECore.IsChild(SlicedDialog))
			SlicedDialog.BringToFront();
	}

	/**
	 * Leaves the game screen. It banks Winnings into Score and the session wins, and clears all
	 * global events, sounds and gamble dialogs. RemoveWindow destroys every window except the
	 * persistent ones, and the menu is rebuilt. References to destroyed windows are nulled so
	 * later checks see them as gone.
	 */
	void ReturnToMainMenu(){
		TPlatform.GetInstance().SetOnSwipeFromRight(null);
		
		// FeaturesPlayed is at least 1 here, because InitializeFeature increments it before it
		// sets FeatureActive.
		if(FeatureActive )
			AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		Score[CurrentPlayerID] += Winnings.value;
		SessionWins[CurrentPlayerID] += Winnings.value;
		Winnings.value = 0.0f;

		ShowTutorial = false;
		FeatureActive = false;
		
		// Drops every queued global event, including delayed bookie, race, jackpot and tutorial
		// steps.
		SECore.EmptyGlobalEvents();
		
		SESound.StopAllMusic();
		SESound.StopAllSounds();
		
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
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false);
		

		reelSet.Disable();
		
		FeatureActive = false;
		validPaylineCount = 0;
		
		// InitializeGameMenu creates a new GameTimer the next time a game starts.
		GameTimer = null;
		
		TutorialDialog = null;
		MultiplierLabel = null;
		JackpotLabel = null;
		UpgradeLabel = null;

		InitializeMainMenu();
	}		
	
	/**
	 * Starts the menu music and creates MainMenuTimer, whose ticks run MainMenuTimerTick and whose
	 * presence marks the menu. The screen fades in over a dialog that expires after 2000 ms.
	 */
	void ShowMainMenu(){
		
		SESound.StopAllSounds();
		SESound.PlayMusic("music/featuremusic.ogg");
		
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
		MenuFadeIn.FadeBackground(0.0f, 1.0f);
		MenuFadeIn.SetAutoExpireInterval(2000);

		StartupSlices = false;
	}	
	

	/**
	 * Builds the paytable bound to reelSet, so it must be rebuilt whenever reelSet is, as
	 * ShowGameScreen does. SetSymbol places each symbol's pay column on the background by reelset
	 * symbol ID. The dialog starts disabled above the screen, and a click on the table removes it.
	 */
	void InitializePaytable(){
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
		PaytableDialog.SetBounds(0, -600, 800, 600);
		PaytableDialog.SetPopupSpeed(35);
		PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		Paytable.SetSymbol(5, 416, 80, true, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(8, 150, 81, true, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(0, 556, 460, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(3, 556, 345, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(7, 556, 226, false, CSEFont.Text_AlignRight);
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

	/**
	 * Builds the card double-up inside a disabled dialog parked above the screen. It then opens
	 * the save file and reads the double-up results from its start. On any failure the file is
	 * closed and scoreFile is set to null, which makes InitializeRoulette skip loading.
	 */
	void InitializeDoubleUp(){
		DoubleUpDialog = new CSEDialog();
		DoubleUpDialog.SetBecomeOpaque(true);
		DoubleUpDialog.SetBounds(0, -600, 800, 600);
		DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		DoubleUpDialog.SetPopupSpeed(35);
		DoubleUpDialog.Disable();

		DoubleUp = new CSEDouble();
		DoubleUp.SetBackgroundImage(CSETexture.Get("graphics/doubleback.jpg"));
		DoubleUp.SetTurnHeartsImage(CSETexture.Get("graphics/turn_hearts.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
		DoubleUp.SetTurnDiamondsImage(CSETexture.Get("graphics/turn_diamonds.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
		DoubleUp.SetTurnClubsImage(CSETexture.Get("graphics/turn_clubs.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
		DoubleUp.SetTurnSpadesImage(CSETexture.Get("graphics/turn_spades.png"), ItemSize.DOUBLEUP_CARD_WIDTH, ItemSize.DOUBLEUP_CARD_HEIGHT);
		DoubleUp.SetHistoryImage(CSETexture.Get("graphics/history.png"), ItemSize.DOUBLEUP_HISTORY_WIDTH, ItemSize.DOUBLEUP_HISTORY_HEIGHT);
		DoubleUp.SetNoHistoryImage(CSETexture.Get("graphics/card_small.png"));

		
		DoubleUp.SetDisplayRect(new TRect(306, 158, 496, 439));
		

		DoubleUp.SetColorWinPosition(new TPoint(15, 70));
		DoubleUp.SetSuitWinPosition(new TPoint(593, 70));


		DoubleUp.SetExitImage(new CSETexture(), ItemSize.DOUBLEUP_EXIT_WIDTH, 0);
		DoubleUp.SetFont(VerdanaMed, 32.0f);
		DoubleUp.SetOnDisableEvent(new SECore.CSEEvent(){
			public void Process(){
				SlotsGame.this.DisableDoubleUp();
			}
		});

		// Hands over the current player's counters by reference, so later wins and losses update
		// those arrays directly.
		DoubleUp.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
		DoubleUp.SetSounds("sounds/doubleupwon.ogg", "sounds/doubleuplost.ogg", "sounds/buttonpress.ogg", "sounds/chip15.ogg");

		try {
            scoreFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput("g4g-gamedata.dat"));
            DoubleUp.LoadResultsFromFile(scoreFile);
        } catch (Exception e){
        	if (scoreFile != null) try { scoreFile.close(); } catch (Exception x) {}
        	scoreFile = null;
        }
        
		SECore.AdoptChild(DoubleUpDialog);
		DoubleUpDialog.AdoptChild(DoubleUp);
		DoubleUpDialog.Disable();
	}

	public static class PlayNextSoundPart extends SECore.CSEEvent {
	    public void Process(){
		    m.mPlayNextSoundPart();
	    }
	}

	/**
	 * Second half of a two-part number call: plays the units after the tens sound.
	 */
	void mPlayNextSoundPart(){
		if (Roulette.GetLastNumber() > 30){
			SESound.PlaySoundFX("sounds/voice/"+Integer.toString(Roulette.GetLastNumber()-30)+".ogg");
		} else if (Roulette.GetLastNumber() > 20){
			SESound.PlaySoundFX("sounds/voice/"+Integer.toString(Roulette.GetLastNumber()-20)+".ogg");
		}
	}

	/**
	 * Announces the roulette number. Numbers 1 to 20 have their own files; above 20 it plays the
	 * tens file now and the units 650 ms later. Example: 27 plays 20 then 7, 36 plays 30 then 6,
	 * and 30 plays only 30.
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
	
	
	/**
	 * Builds the roulette in a disabled dialog above the screen. If InitializeDoubleUp left the
	 * save file open, it reads the roulette results and then every other saved field in
	 * SaveGameData's order. The try closes the file either way; after a read error, fields not yet
	 * read keep their defaults.
	 */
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
			try (DataInputStream file = scoreFile){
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
					
					// Last field in the file; writeUTF stored its length ahead of it.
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

	/**
	 * Bursts twelve star emitters from the screen centre, each aimed 0.5 plus RANDOM(0.5) radians
	 * further round than the last, at speed 10 plus RANDOM(10). They go inside owner when given,
	 * otherwise at the top level.
	 */
	void ShowBigExplosion(CSEWindow owner)
	{
		CSEFireworks explosion = new CSEFireworks();

		if (owner != null)
			owner.AdoptChild(explosion);
		else
			SECore.AdoptChild(explosion);

		float angle = 0.0f;
		for (int i = 0; i < 12; i++)
		{
			CSEEmitter emitter = new CSEEmitter();

			emitter.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Shape);
			CSEShape shape = new CSEShape();
			shape.AddSegment(new SECore.fSegment(new TVec2(0.0f, 0.0f), new TVec2(0.0f, 1.0f)));
			emitter.SetEmissionShape(shape);
			emitter.SetPower(0.75f);

			angle += 0.5f + SECore.RANDOM(0.5f);
			float speed = 10.0f + SECore.RANDOM(10.0f);

			emitter.SetLifetime(12000.0f);
			emitter.SetDirection(new TVec2((float) Math.sin(angle) * speed, (float) Math.cos(angle) * speed));
			emitter.SetMaxParticles(10);
			emitter.SetSpeed(50.0f);
			emitter.SetBurstCount(1);
			emitter.SetSingleShot();
			emitter.SetParticleColor(1.0f, 0.25f, 0.35f, 0.75f);
			emitter.SetParticleColorVariation(50.0f, 50.0f, 50.0f, 0.0f);
			emitter.SetParticleImage(CSETexture.Get("graphics/star1.png"));
			emitter.SetParticleSize(64.0f);
			emitter.SetParticleSizeVariation(30.0f);
			emitter.SetParticleLifetime(2500.0f);
			emitter.SetParticleLifetimeVariation(25.0f);
			emitter.SetPosition(new TVec2(400.0f, 300.0f));

			explosion.AddEmitter(emitter);
		}
	}

	/**
	 * Switches from the menu to the slot machine. It resets every feature flag, then builds the
	 * screen in order. LoadGameScreen and InitializeGameLabels create windows that
	 * InitializeGameMenu adopts, and InitializeReelSet replaces the reel set, so
	 * InitializePaytable must follow it. If the tutorial asked for it, the spin step's masks are
	 * laid last.
	 */
	void ShowGameScreen()
	{
		SESound.StopMusic("music/featuremusic.ogg");

		// Erase main screen and load new screen background
		background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
		background.SetBounds(0, 0, 800, 600);

		// Destroy main menu
		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;
		SECore.DestroyGameWindow(versionLabel);
		versionLabel = null;

		// Zero out all slot game related stuff
		FeatureStep = 0;
		ActivateFeature = false;
		ActivateJackpot = false;
		ActivateRace = false;
		FeatureActive = false;
		AutoPlay = false;
		featureStarted = 0;
		Winnings.value = 0.0f;
		validPaylineCount = 0;
		CanEnable = false;
		FeatureStopped = 0;
		FullRandomize = false;
		WinMultiplier = 1.0f;
		bookieDialog = null;
		raceDialog = null;
		TrophiesScreen = null;
		UpgradesScreen = null;

		// Create slot machine stuff
		LoadGameScreen();
		InitializeGameLabels();
		InitializeGameMenu();
		InitializePaylineButtons();
		InitializeReelSet();
		InitializePaytable();

		// Fade in game screen
		CSEDialog GameFadeIn = new CSEDialog();
		GameFadeIn.SetBounds(0, 0, 800, 600);
		SECore.AdoptChild(GameFadeIn);
		GameFadeIn.FadeBackground(0.0f, 1.0f);
		GameFadeIn.SetAutoExpireInterval(2000);

		background.AddHotspot(new TRect(0, 0, 100, 100),
			new SECore.CSEEvent()
		{
			@Override
			public void Process() { SlotsGame.this.OptionsClick(); }
		});

		// Swiping in from the right opens the paytable; PaytableClick and RemovePaytable swap this
		// handler between opening and closing.
		TPlatform.GetInstance().SetOnSwipeFromRight(
			new TEventHandler()
		{
			@Override
			public void Process() { SlotsGame.this.PaytableClick(); }
		});
		if (ShowTutorial)
			ContinueSpinTutorial();
	}

	/**
	 * Resumes the game timer that ShowTrophiesScreen paused.
	 */
	void DisableTrophiesScreen()
	{
		GameTimer.Enable();
	}

	void CloseTrophiesScreen()
	{
		TrophiesScreen.PopOut();
		TrophiesScreen.SetOnTransitionEnd(
			new SECore.CSEEvent()
		{
			@Override
			public void Process() { SlotsGame.this.DisableTrophiesScreen(); }
		});
	}

	/**
	 * Fills the 12 slots of page 0 to 3 with the trophies from pageID × 12 onward. Won trophies
	 * show the first-place graphic; the others show their attempt count. Example: page 1, slot 0
	 * is trophy 12, Bareback Bonanza, with a prize of 16500 in round 1.
	 */
	void ShowPage(int pageID)
	{
		int startID = pageID * 12;
		for (int i = 0; i < 12; i++)
		{
			if (Trophies[startID])
			{
				trophyMasks[i].SetGraphic(CSETexture.Get("graphics/firstplace.png"));
				trophyAttemptLabel[i].Disable();
			}
			else
			{
				trophyMasks[i].SetGraphic(CSETexture.Get("graphics/racenotwon.png"));
				trophyAttemptLabel[i].Enable();
				trophyAttemptLabel[i].SetCaption(TrophyAttempts[startID] + " attempts.");
			}

			trophyNameLabel[i].SetCaption(TrophyNames[startID]);
			trophyPrizeLabel[i].SetCaption("Prize: " + SECore.FormatStringInt("" + (TrophyRound * RacePrizes[startID])));

			startID++;
		}

		pageLabel.SetCaption("Page " + (pageID + 1) + " of 4");
	}

	void ShowPage0()
	{
		ShowPage(0);
	}

	void ShowPage1()
	{
		ShowPage(1);
	}

	void ShowPage2()
	{
		ShowPage(2);
	}

	void ShowPage3()
	{
		ShowPage(3);
	}

	/**
	 * Opens the trophies screen, with the game timer paused until CloseTrophiesScreen's pop-out
	 * ends. Slots sit in four columns 196 pixels apart and three rows 162 pixels apart; slot 5 is
	 * at (209, 224).
	 */
	void ShowTrophiesScreen()
	{
		GameTimer.Disable();

		TrophiesScreen = SECore.CREATE_GAME_WINDOW("TrophiesScreen", new CSETileDialog(), true);
		TrophiesScreen.SetBecomeOpaque(true);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/trophyscreen.jpg"));
		back.SetBounds(0, 0, 800, 600);
		back.AddHotspot(new TRect(639, 550, 766, 583),
			new SECore.CSEEvent() { @Override public void Process() { SlotsGame.this.CloseTrophiesScreen(); }});
		back.AddHotspot(new TRect(171, 550, 248, 583),
			new SECore.CSEEvent() { @Override public void Process() { SlotsGame.this.ShowPage0(); }});
		back.AddHotspot(new TRect(285, 550, 361, 583),
			new SECore.CSEEvent() { @Override public void Process() { SlotsGame.this.ShowPage1(); }});
		back.AddHotspot(new TRect(400, 550, 475, 583),
			new SECore.CSEEvent() { @Override public void Process() { SlotsGame.this.ShowPage2(); }});
		back.AddHotspot(new TRect(514, 550, 589, 583),
			new SECore.CSEEvent() { @Override public void Process() { SlotsGame.this.ShowPage3(); }});

		TrophiesScreen.AdoptChild(back);

		pageLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("pageLabel", new CSELabel(""));
		pageLabel.SetFont(VerdanaMed, 24);
		pageLabel.SetBounds(18, 554, 100, 16);
		TrophiesScreen.AdoptChild(pageLabel);

		CSELabel trophiesLabel = new CSELabel("");
		trophiesLabel.SetFont(VerdanaMed, 20);
		trophiesLabel.SetBounds(16, 21, 100, 16);
		TrophiesScreen.AdoptChild(trophiesLabel);

		CSELabel roundLabel = new CSELabel("");
		roundLabel.SetFont(VerdanaMed, 20);
		roundLabel.SetBounds(700, 21, 100, 16);
		TrophiesScreen.AdoptChild(roundLabel);

		// The count covers all four pages; the 48 is the total of the trophy tables.
		trophiesLabel.SetCaption("" + TrophiesWon + " of 48 trophies won");
		roundLabel.SetCaption("Round " + TrophyRound);

		CSETexture overlay = CSETexture.Get("graphics/racenotwon.png");
		for (int i = 0; i < 12; i++)
		{
			int x = (i % 4) * 196 + 13;
			int y = (i / 4) * 162 + 62;

			trophyMasks[i] = SECore.CREATE_ORPHAN_GAME_WINDOW("trophyMasks[" + i + "]", new CSEImage(overlay));
			trophyMasks[i].SetBounds(x, y, 191, 155);
			TrophiesScreen.AdoptChild(trophyMasks[i]);

			trophyAttemptLabel[i] = new CSELabel("");
			trophyAttemptLabel[i].SetFont(VerdanaMed, 18);
			trophyAttemptLabel[i].SetBounds(x, y + 60, 191, 16);
			trophyAttemptLabel[i].SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
			TrophiesScreen.AdoptChild(trophyAttemptLabel[i]);

			trophyNameLabel[i] = new CSELabel("");
			trophyNameLabel[i].SetFont(VerdanaMed, 23);
			trophyNameLabel[i].SetBounds(x, y + 95, 191, 16);
			trophyNameLabel[i].SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
			TrophiesScreen.AdoptChild(trophyNameLabel[i]);

			trophyPrizeLabel[i] = new CSELabel("");
			trophyPrizeLabel[i].SetFont(VerdanaMed, 20);
			trophyPrizeLabel[i].SetBounds(x, y + 120, 191, 16);
			trophyPrizeLabel[i].SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			trophyPrizeLabel[i].SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
			TrophiesScreen.AdoptChild(trophyPrizeLabel[i]);
		}

		ShowPage0();
		TrophiesScreen.PopIn();
	}

	void HideBuyUpgrade()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		buyUpgradeDialog.PopOut();
		buyUpgradeDialog.FadeOut();
	}

	/**
	 * Buys activeUpgrade, which BuyUpgrade has already checked is unbought and affordable. It
	 * swaps the price and buy button for the tick, adds the strength and charges the
	 * round-adjusted price.
	 */
	void ConfirmBuy()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		price[activeUpgrade].Disable();
		buyBtns[activeUpgrade].Disable();
		underlay[activeUpgrade].Disable();
		installed[activeUpgrade].Enable();

		HorsePower += UpgradeStrengths[activeUpgrade];
		UpgradesPurchased[activeUpgrade] = true;
		UpgradeCash -= UpgradeCosts[activeUpgrade] + (TrophyRound - 1) * 5;
		upgradesBalance.SetCaption(UpgradeCash);

		buyUpgradeDialog.PopOut();
		buyUpgradeDialog.FadeOut();

		SESound.PlaySoundFX("sounds/borrowcash.ogg");
		SESound.PlaySoundFX("sounds/voice/upgradepurchased.ogg");
	}

	/**
	 * Handles a release over the upgrade grid. A slot's hit box runs from the buy button's left
	 * edge to its right edge, and from the button's top to 20 pixels below the price label.
	 * Example: (100, 120) hits slot 0 (x 69 to 148, y 81 to 190). Bought slots are ignored;
	 * otherwise it shows a shortfall notice or the purchase dialog.
	 */
	void BuyUpgrade(TPoint mousePos, boolean handled)
	{
		activeUpgrade = -1;
		for (int i = 0; i < 15; i++)
		{
			if (mousePos.x >= priceX[i] + 12 && mousePos.x <= priceX[i] + 91 &&
				mousePos.y >= priceY[i] - 89 && mousePos.y <= priceY[i] + 20)
			{
				activeUpgrade = i;
				break;
			}
		}

		// A miss or an upgrade already owned does nothing, not even the click sound.
		if (activeUpgrade == -1 || UpgradesPurchased[activeUpgrade]) return;

		// Show buy upgrade dialog
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		// Example: in round 2 with 80 cash, upgrade 1 costs 130 + 5 = 135, so the notice reads
		// Additional $55 required.
		if (UpgradeCash < UpgradeCosts[activeUpgrade] + (TrophyRound - 1) * 5)
		{
			// Not enough cash case - pops up, disappears
			buyUpgradeDialog = SECore.CREATE_GAME_WINDOW("buyUpgradeDialog", new CSEDialog(), true);
			buyUpgradeDialog.SetBounds(0, -600, 800, 600);
			buyUpgradeDialog.SetModal(true);
			buyUpgradeDialog.SetAutoDelete(true);
			buyUpgradeDialog.SetTargetCoordinate(0.0f);
			buyUpgradeDialog.SetPopupSpeed(35);
			buyUpgradeDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/dialoggeneric.png"));
			back.SetBounds(197, 174, 406, 252);
			buyUpgradeDialog.AdoptChild(back);
			buyUpgradeDialog.FadeIn();

			back.AddHotspot(new TRect(219, 200, 370, 235),
				new SECore.CSEEvent()
			{
				@Override
				public void Process() { SlotsGame.this.HideBuyUpgrade(); }
			});
			back.AddHotspot(new TRect(36, 200, 187, 235),
				new SECore.CSEEvent()
			{
				@Override
				public void Process() { SlotsGame.this.HideBuyUpgrade(); }
			});

			CSELabel noFundsLabel = new CSELabel("Insufficient funds available");
			noFundsLabel.SetFont(VerdanaMed, 28);
			noFundsLabel.SetBounds(7, 7, 392, 43);
			noFundsLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			back.AdoptChild(noFundsLabel);

			CSELabel extraFundsLabel = new CSELabel("");
			extraFundsLabel.SetCaption("Additional $" +
				(UpgradeCosts[activeUpgrade] + (TrophyRound - 1) * 5 - UpgradeCash) + " required");
			extraFundsLabel.SetFont(ArialMed, 32);
			extraFundsLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
			extraFundsLabel.SetShadow(true, 1.0f, 0.5f);
			extraFundsLabel.SetBounds(7, 50, 392, 150);
			extraFundsLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			back.AdoptChild(extraFundsLabel);

			buyUpgradeDialog.PopIn();
			buyUpgradeDialog.SetAutoExpireInterval(3000);

			SESound.PlaySoundFX("sounds/doubleuplost.ogg");
		}
		else
		{
			// Buy upgrade dialog
			buyUpgradeDialog = SECore.CREATE_GAME_WINDOW("buyUpgradeDialog", new CSEDialog(), true);
			buyUpgradeDialog.SetBounds(0, -600, 800, 600);
			buyUpgradeDialog.SetPopupSpeed(35);
			buyUpgradeDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			buyUpgradeDialog.SetModal(true);
			buyUpgradeDialog.SetAutoDelete(true);
			buyUpgradeDialog.SetTargetCoordinate(0.0f);

			CSEImage back = new CSEImage(CSETexture.Get("graphics/dialogbuyupgrade.png"));
			back.SetBounds(82, 103, 635, 394);
			buyUpgradeDialog.AdoptChild(back);
			buyUpgradeDialog.FadeIn();

			back.AddHotspot(new TRect(343, 320, 551, 363),
				new SECore.CSEEvent()
			{
				@Override
				public void Process() { SlotsGame.this.HideBuyUpgrade(); }
			});
			back.AddHotspot(new TRect(80, 320, 289, 363),
				new SECore.CSEEvent()
			{
				@Override
				public void Process() { SlotsGame.this.ConfirmBuy(); }
			});

			// Upgrade icon
			CSEImage upgradePic = new CSEImage(CSETexture.Get("graphics/upgradepics.jpg"), 50, 50);
			upgradePic.SetBounds(18, 135, 118, 118);
			upgradePic.SetCurrentFrame(activeUpgrade);
			back.AdoptChild(upgradePic);

			CSELabel upgNameLabel = new CSELabel(UpgradeNames[activeUpgrade]);
			upgNameLabel.SetFont(VerdanaMed, 36);
			upgNameLabel.SetBounds(145, 100, 200, 16);
			upgNameLabel.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			back.AdoptChild(upgNameLabel);

			CSELabel upgDescLabel = new CSELabel(UpgradeDetails[activeUpgrade]);
			upgDescLabel.SetFont(ArialMed, 24);
			upgDescLabel.SetBounds(145, 150, 200, 20);
			upgDescLabel.SetShadow(true, 1.0f, 0.5f);
			upgDescLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
			back.AdoptChild(upgDescLabel);

			CSELabel upgPowerLabel = new CSELabel();
			// Strength × 50 gives the percentage shown; 0.20 reads as 10.0%.
			upgPowerLabel.SetCaption("Increases galloping power of your horse by " + UpgradeStrengths[activeUpgrade] * 50.0f + "%");
			upgPowerLabel.SetFont(ArialMed, 24);
			upgPowerLabel.SetBounds(145, 185, 200, 20);
			upgPowerLabel.SetShadow(true, 1.0f, 0.5f);
			upgPowerLabel.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
			back.AdoptChild(upgPowerLabel);

			CSELabel costLabel = new CSELabel("");
			costLabel.SetCaption("Cost: $" + (UpgradeCosts[activeUpgrade] + (TrophyRound - 1) * 5) + ". Available: $" + UpgradeCash);
			costLabel.SetFont(VerdanaMed, 36);
			costLabel.SetBounds(0, 260, 635, 24);
			costLabel.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
			costLabel.SetAlignment(CSEFont.Text_AlignCenter);
			back.AdoptChild(costLabel);

			buyUpgradeDialog.PopIn();
		}
	}

	/**
	 * Same column test as BuyUpgrade, but only over the buy button's height, priceY − 89 to priceY
	 * − 57. On a miss it leaves activeUpgrade unchanged.
	 */
	void HighlightUpgrade(TPoint mousePos)
	{
		for (int i = 0; i < 15; i++)
		{
			if (mousePos.x >= priceX[i] + 12 && mousePos.x <= priceX[i] + 91 &&
				mousePos.y >= priceY[i] - 89 && mousePos.y <= priceY[i] - 57)
			{
				activeUpgrade = i;
				break;
			}
		}
	}
	void HideNewHorse()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		newHorseConfirm.PopOut();
		newHorseConfirm.FadeOut();
	}
	void HideRecycleScreen()
	{
		recycleDialog.PopOut();
	}

	/**
	 * Golden horse handler: exactly two showing request a race, which GameTimerTick starts; any
	 * other count reports no success.
	 */
	boolean GoldenHorseCallback(int apparitions, SECore.FloatPtr winnings)
	{
		boolean successful = true;
		if (apparitions == 2)
		{
			ActivateRace = true;
		}
		else
		{
			successful = false;
		}
		return successful;
	}
	
	/**
	 * Jackpot symbol handler: a count of reel count minus 2 (3 on 5 reels, 4 on 6) requests the
	 * nudge game.
	 */
	boolean JackpotSymbolCallback(int apparitions, SECore.FloatPtr winnings)
	{
		boolean successful = true;
		if(apparitions == reelSet.GetReelCount() - 2)
			ActivateJackpot = true;
		else
			successful = false;
		return successful;
	}
    
    void	ShowHorseRecycling()
	  {
		    recycleDialog = SECore.CREATE_GAME_WINDOW("recycleDialog",  new CSETileDialog(), true);
        recycleDialog.SetBecomeOpaque(true);
        recycleDialog.SetBounds(0, 0, 800, 600);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/gluescreen.jpg"));

        back.SetBounds(0, 0, 800, 600);
        recycleDialog.AdoptChild(back);
        
        back.AddHotspot(new TRect(339, 559, 466, 594), new SECore.CSEEvent(){
					public void Process()
					{
						HideRecycleScreen();
					}});
                    
        CSELabel text = new CSELabel("");
		    text.SetFont(VerdanaMed, 24);
        text.SetBounds(0, 0 , 800, 53);
        text.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        text.SetCaption("Your horse has been renewed");
        
        recycleDialog.AdoptChild(text);
        
        recycleDialog.PopIn();
    }
    
		/**
		 * Resets the horse and its record for a fresh start. TrophyRound, LastPlaces and HorseName
		 * are kept.
		 */
		void	RecycleHorse()
    {
        SESound.PlaySoundFX("sounds/jchime.ogg");
        
        HorsePower = 0.5f;
        RacesRun = 0;
        RacesWon = 0;
        RacesSecond = 0;
        RacesThird = 0;
        RacesLast = 0;
        PrizeMoney = 0;
        TrophiesWon = 0;
        
        UpgradeCash = 0;
      
        int i;
        
        for(i = 0; i < 15; i++)
		    	UpgradesPurchased[i] = false;
        
        for(i = 0; i < 48; i++)
        {
        	Trophies[i] = false;
        	TrophyAttempts[i] = 0;
        }
    }
    
		/**
		 * Resets the horse at once, then shows the renewal screen after the confirm dialog has
		 * gone. Every slot on the open upgrades screen goes back to unbought.
		 */
		void	ConfirmNewHorse()
	  {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        
        newHorseConfirm.PopOut();
        newHorseConfirm.FadeOut();
        newHorseConfirm.SetOnTransitionEnd(new SECore.CSEEvent(){
					public void Process()
					{
						ShowHorseRecycling();
					}
				});   
        
        RecycleHorse();
        
        for(int i = 0; i < 15; i++)
       	{
        		price[i].Enable();
        		buyBtns[i].Enable();
        		underlay[i].Enable();
        		installed[i].Disable();
        }
                
        upgradesBalance.SetCaption(UpgradeCash);
    }
		
		/**
		 * Confirmation dialog: the left hotspot (x 36 to 187) confirms and the right one (219 to
		 * 370) cancels.
		 */
		void	NewHorse()
	  {
      SESound.PlaySoundFX("sounds/buttonpress.ogg");
      
      newHorseConfirm = SECore.CREATE_GAME_WINDOW("newHorseConfirm",  new CSEDialog(), true);
      
      newHorseConfirm.SetBounds(0, -600, 800, 600);
      newHorseConfirm.SetPopupSpeed(35);
      newHorseConfirm.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
      newHorseConfirm.SetModal(true);
      newHorseConfirm.SetAutoDelete(true);
      newHorseConfirm.SetTargetCoordinate(0);
      
      CSEImage back = new CSEImage(CSETexture.Get("graphics/dialoggeneric.png"));
      back.SetBounds(197, 174, 406, 252);
			
      newHorseConfirm.AdoptChild(back);

      newHorseConfirm.FadeIn();
        
      back.AddHotspot(new TRect(219, 200, 370, 235), new SECore.CSEEvent(){ 
				public void Process()
				{
					HideNewHorse();
				}
      });
        
      back.AddHotspot(new TRect(36, 200, 187, 235), new SECore.CSEEvent(){ 
				public void Process()
				{
					ConfirmNewHorse();
				}
      });
        
      CSELabel title = new CSELabel("Delete your horse?");
 		  
      title.SetFont(VerdanaMed, 24);
      title.SetBounds(7, 7, 392, 43);
      title.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        
      back.AdoptChild(title);

      CSELabel caution = new CSELabel("Caution:");
 		  
        caution.SetFont(VerdanaMed, 22);
        caution.SetColor(1, 1, 0, 0);
        caution.SetBounds(25, 55, 200, 20);
        
        back.AdoptChild(caution);

        CSELabel cautionText = new CSELabel("Your horse will be deleted and a new horse\ncreated.");

      cautionText.SetFont(ArialMed, 20);
      cautionText.SetColor(1, 0, 0, 0);
	      
     	cautionText.SetBounds(25, 55 + 30, 200, 50);
      cautionText.SetShadow(true, 1.0f, 0.5f);
      cautionText.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
        
      back.AdoptChild(cautionText);
	      

      CSELabel cautionText2 = new CSELabel("All upgrades purchased and trophies won\nwill be lost.");
		
      cautionText2.SetFont(ArialMed, 20);
      cautionText2.SetColor(1, 0, 0, 0);
	      
      cautionText2.SetBounds(25, 135, 200, 50);
      cautionText2.SetShadow(true, 1.0f, 0.5f);
	    cautionText2.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
	    
	    back.AdoptChild(cautionText2);
	      
			newHorseConfirm.PopIn();	
    }
		
		void DisableUpgradesScreen()
    {
        GameTimer.Enable();
    }
    
		/**
		 * The field is nulled right after the pop-out starts; HorseStats made the dialog
		 * auto-delete.
		 */
		void HideHorseStats()
   	{
		 	// Hide dialog with a popout       
      SESound.PlaySoundFX("sounds/buttonpress.ogg");
       
      horseStatsDialog.PopOut();
      horseStatsDialog.FadeOut();
      horseStatsDialog = null;	    
    }
		
		/**
		 * Fills the horse statistics dialog. Power shows as HorsePower × 50 percent, so the
		 * starting 0.5 reads as 25.0%.
		 */
		void	HorseStats()
  	{
      SESound.PlaySoundFX("sounds/buttonpress.ogg");
    
      horseStatsDialog = SECore.CREATE_GAME_WINDOW("horseStatsDialog",  new CSEDialog(), true);
      
      horseStatsDialog.SetBounds(0, -600, 800, 600);
      horseStatsDialog.SetPopupSpeed(35);
      horseStatsDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
      horseStatsDialog.SetModal(true);
      horseStatsDialog.SetAutoDelete(true);
      horseStatsDialog.SetTargetCoordinate(0);
      
      CSEImage back = new CSEImage(CSETexture.Get("graphics/horse_stats.png"));
      back.SetBounds(136, 39, 527, 522);
			
      horseStatsDialog.AdoptChild(back);
        
      horseStatsDialog.FadeIn();
        

      back.AddHotspot(new TRect(186, 440, 346, 484), new SECore.CSEEvent(){
				public void Process()
				{
					HideHorseStats();
				}
      });
        
  
      CSELabel upgradesLabel = new CSELabel("");
      CSELabel powerLabel = new CSELabel("");
      CSELabel racesRanLabel = new CSELabel("");
      CSELabel winsLabel = new CSELabel("");
      CSELabel secondsLabel = new CSELabel("");
      CSELabel thirdsLabel = new CSELabel("");
      CSELabel lastLabel = new CSELabel("");
      CSELabel prizeLabel = new CSELabel("");
      CSELabel trophiesLabel = new CSELabel("");
    
      upgradesLabel.SetFont(VerdanaMed, 32);
	    
      upgradesLabel.SetBounds(345, 87, 432, 19);

      powerLabel.SetFont(VerdanaMed, 32);
	    
      powerLabel.SetBounds(287, 138, 68, 22);

      racesRanLabel.SetFont(VerdanaMed, 32);
     
      racesRanLabel.SetBounds(170, 188, 68, 22);

      winsLabel.SetFont(VerdanaMed, 32);
      winsLabel.SetBounds(106, 238, 68, 22);
        
      secondsLabel.SetFont(VerdanaMed, 32);

      secondsLabel.SetBounds(280, 238, 68, 22);
        
      thirdsLabel.SetFont(VerdanaMed, 32);

      thirdsLabel.SetBounds(442, 238, 68, 22);
        
      lastLabel.SetFont(VerdanaMed, 32);

      lastLabel.SetBounds(180, 282, 68, 22);
        
      prizeLabel.SetFont(VerdanaMed, 32);

      prizeLabel.SetBounds(242, 331, 120, 22);
      
      trophiesLabel.SetFont(VerdanaMed, 32);
	    
      trophiesLabel.SetBounds(211, 379, 68, 22);
	    
	    int purchased = 0;
	    for(int i = 0; i < 15; i++)
	    {
	    	purchased += UpgradesPurchased[i] ? 1  : 0;
	    }
	    upgradesLabel.SetCaption(purchased + " of 15");
	    powerLabel.SetCaption(HorsePower * 50.0f + "%");
	    racesRanLabel.SetCaption(RacesRun);
	    winsLabel.SetCaption(RacesWon);
	    secondsLabel.SetCaption(RacesSecond);
	    thirdsLabel.SetCaption(RacesThird);
	    lastLabel.SetCaption(RacesLast);
	    prizeLabel.SetCaption(PrizeMoney);
	    trophiesLabel.SetCaption(TrophiesWon + " of 48");
	    
	    

      prizeLabel.SetCaptionAutoFormat();
	      
	    back.AdoptChild(upgradesLabel);
	    back.AdoptChild(powerLabel);
	    back.AdoptChild(racesRanLabel);
	    back.AdoptChild(winsLabel);
	    back.AdoptChild(secondsLabel);
	    back.AdoptChild(thirdsLabel);
	    back.AdoptChild(lastLabel);
	    back.AdoptChild(prizeLabel);
	    back.AdoptChild(trophiesLabel);
	      

	    horseStatsDialog.PopIn();	
	    horseStatsDialog.FadeIn();
    }

		/**
		 * Runs when the trophies screen opened from the upgrades screen finishes its transition.
		 * It clears that one-shot handler and destroys the upgrades screen and any stats dialog
		 * underneath.
		 */
		void HideUpgrades()
  	{
      TrophiesScreen.SetOnTransitionEnd(null);
      
      SECore.DestroyGameWindow(UpgradesScreen);
      UpgradesScreen = null;
      
      SECore.DestroyGameWindow(horseStatsDialog);
      horseStatsDialog = null;
    }

  	void	ViewTrophies()
  	{
        ShowTrophiesScreen();
        
        TrophiesScreen.SetOnTransitionEnd(new SECore.CSEEvent(){
					public void Process()
					{
						HideUpgrades();
					}
				});
    }
    
		/**
		 * The game timer resumes only after the pop-out transition ends.
		 */
		void	CloseUpgrades()
		{
    		SESound.PlaySoundFX("sounds/buttonpress.ogg");
			
       		UpgradesScreen.PopOut();
			UpgradesScreen.SetOnTransitionEnd(new SECore.CSEEvent(){
					public void Process()
					{
						DisableUpgradesScreen();
					}
				});
    }
    
		/**
		 * Opens the upgrades screen with the game timer paused. An invisible button over the top
		 * 550 pixels sends releases to BuyUpgrade, and the bottom row of hotspots offers new
		 * horse, trophies, stats and close. Each slot shows either its price and buy button or,
		 * once bought, the green tick.
		 */
		void	ShowUpgradesScreen()
    {
        SESound.PlaySoundFX("sounds/whinny1.ogg");
        
        GameTimer.Disable();
        
        UpgradesScreen = SECore.CREATE_GAME_WINDOW("UpgradesScreen",  new CSETileDialog(), true);
        UpgradesScreen.SetBecomeOpaque(true);

        CSEImage back = new CSEImage(CSETexture.Get("graphics/upgradescreen.jpg"));
  	      
        UpgradesScreen.AdoptChild(back);
        back.SetBounds(0, 0, 800, 600);
        
        CSEButton buyArea = new CSEButton();
        buyArea.SetBounds(0, 0, 800, 550);
        UpgradesScreen.AdoptChild(buyArea);
        
        
        back.AddHotspot(new TRect(28, 552, 194, 587), new SECore.CSEEvent(){ 
					public void Process()
					{
						NewHorse();
					}
        });
        
        back.AddHotspot(new TRect(229, 552, 394, 587), new SECore.CSEEvent(){ 
					public void Process()
					{
						ViewTrophies();
					}
        });
        
        back.AddHotspot(new TRect(428, 552, 595, 587), new SECore.CSEEvent(){ 
					public void Process()
					{
						HorseStats();
					}
        });
        
        back.AddHotspot(new TRect(642, 552, 768, 587), new SECore.CSEEvent(){ 
					public void Process()
					{
						CloseUpgrades();
					}
        });
        
        	newHorseFireworks = null;
       	viewTrophiesFireworks = null; 
        horseStatsFireworks = null; 
        closeUpgradesFireworks = null; 
        
        horseStatsDialog = null; 
        
        for(int i = 0; i < 15; i++)
        {
       		underlay[i] = new CSEImage(CSETexture.Get("graphics/cost-underlay.png"));

        	underlay[i].SetBounds(priceX[i] - 4, priceY[i] - 6, 110, 40);
        	UpgradesScreen.AdoptChild(underlay[i]);

        	
        	price[i] = new CSELabel();

        	price[i].SetFont(VerdanaMed, 24);

        	price[i].SetBounds(priceX[i], priceY[i], 93, 25);

        	price[i].SetAlignment(CSEFont.Text_AlignCenter);
          
        	price[i].SetCaptionAutoFormat(false);
        	price[i].SetColor(1, 1, 1, 0);
        	price[i].SetShadow(true, 1.0f, 0.5f);
        	// The prices shown already include the round surcharge of (TrophyRound − 1) × 5.
        	price[i].SetCaption("$" + (UpgradeCosts[i] + (TrophyRound - 1) * 5));
        	UpgradesScreen.AdoptChild(price[i]);
          
        	
        	buyBtns[i] = new CSEImage(CSETexture.Get("graphics/buy-button-green.png"), 0, 0, false);

        	buyBtns[i].SetBounds(priceX[i] + 12, priceY[i] - 89, 79, 32);
          
        	UpgradesScreen.AdoptChild(buyBtns[i]);
          
        	installed[i] = new CSEImage(CSETexture.Get("graphics/green-tick.png"), 0, 0, false);
	      	
	      	installed[i].SetBounds(priceX[i] + 82, priceY[i] - 6, 33, 27);
        	UpgradesScreen.AdoptChild(installed[i]);
	      	
	      	if(UpgradesPurchased[i])
	      	{
		      	price[i].Disable();
		      	buyBtns[i].Disable();
	      		underlay[i].Disable();
	      	}
	      	else
	      	{
	      		installed[i].Disable();
	      	}
          
        }
	      
			buyArea.SetonMouseUp(new SECore.CSEMouseEvent(){ 
				public void Process(TPoint p, boolean handled)
				{ 
					BuyUpgrade(p,handled); 
				}
			});
        
      upgradesBalance = new CSELabel();
      upgradesBalance.SetFont(VerdanaMed, 32);
 		  upgradesBalance.SetBounds(684, 24, 81, 28);
 		  upgradesBalance.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
      
 		  int purchased = 0;
		  for(int i = 0; i < 15; i++)
		  {
		  	purchased += UpgradesPurchased[i] ? 1  : 0;
		  }
 		  if(purchased == 15)
	      upgradesBalance.SetCaption("N/A");
		  else
	      upgradesBalance.SetCaption(UpgradeCash);
				
 		  UpgradesScreen.AdoptChild(upgradesBalance);	      
        
        UpgradesScreen.PopIn();
    }
		
		/**
		 * Ends the bookie round. It stops the crowd loop, resumes the game timer, destroys the
		 * bookie reels and panel, and brings back the feature labels and the main reels.
		 */
		void	RemoveBookieSpin()
		{
			if (crowdSound != null)
			{
					crowdSound.Kill();
					crowdSound = null;
			}
			
			GameTimer.Enable();
			
	 	 	spinButton.SetActive(false);
	 	 	SECore.DestroyGameWindow(bookieReelset);
	 	 	bookieReelset = null;
	 	 	
	 	 	SECore.DestroyGameWindow(bookieDialog);
	 	 	bookieDialog = null;
	 	 	
	 	 	
	 	 	// UpgradeLabel is shown again only while at least one upgrade is still unbought.
	 	 	boolean	unbought = false;
			for(int i = 0; i < 15; i++)
			{
				if(!UpgradesPurchased[i])
				{
					unbought = true;
					break;
				}
			}
			if(unbought)
			{
					UpgradeLabel.Enable();
				}
	 	 	MultiplierLabel.Enable();
	 	 	FreeGamesLabel.Enable();
	 	 	reelSet.Enable();	 	 	
		}
	
		/**
		 * Resolves one bookie pick. With n bookies already turned, the pick wins when
		 * (int)RANDOM(n + 1) is 0, so two turned gives a 1 in 3 chance; with none turned it wins
		 * when RANDOM(100) is below 67. A win doubles Winnings when RANDOM(3) < 2 and triples it
		 * otherwise. The ticket's animation-end handler from ActivateBeatTheBookie decides what
		 * follows.
		 */
		void	AwardBeatBookieBonus(int ReelID, int FrameID)
		{
			boolean wins = false;

			// Cleared first because another animation starts on this item below; a live handler
			// would call this method again when it ends.
			bookieReelset.SetOnAnimationEnd(0, null);
			
			int ActiveSymbols = 0;
			
			
			for(int  i = 0; i < bookieReelset.GetReelCount(); i++)
				for(int  j = 0; j < bookieReelset.GetVisibleSymbols(); j++)
					{
						if(bookieReelset.GetSymbolID(i, j) != 0)
							ActiveSymbols++;
					}
			
			if((int)SECore.RANDOM(ActiveSymbols + 1) == 0)
				wins = true;
			else
				wins = false;
			
			// With no symbols turned yet, the odds are fixed instead
			if(ActiveSymbols == 0)
			{
				if(SECore.RANDOM(100) < 67)
					wins = true;
				else
					wins = false;
			}
				
			if(!wins)
			{
				SESound.PlaySoundFX("sounds/doubleuplost.ogg");
				bookieReelset.SetReelItem(ReelID, FrameID, 3);
			}
			else
			{
				float val = SECore.RANDOM(3);
				
				if(val < 2)
				{
					SESound.PlaySoundFX("sounds/doubleupwon.ogg");
					Winnings.value *= 2;
					WinningsCounter.SetCurrentValue(Winnings.value);
					bookieReelset.SetReelItem(ReelID, FrameID, 1);
				}
				else
				{
					SESound.PlaySoundFX("sounds/doubleupwon.ogg");
					Winnings.value *= 3;
					WinningsCounter.SetCurrentValue(Winnings.value);
					bookieReelset.SetReelItem(ReelID, FrameID, 2);
				}
			}
			
			
			
			bookieReelset.SetReelItemAnimation(ReelID, FrameID, true);
			bookieReelset.SetReelItemAnimationFrame(ReelID, FrameID, 0);
			bookieReelset.SetAnimationLoop(ReelID, FrameID, false);
		}
		
		/**
		 * Turns the bookie under the press. The position is converted with ClientToScreen and
		 * mapped to a cell, and only a dark bookie (0) reacts. Clicks stay off until the award is
		 * shown, and the symbol-0 animation handler now resolves the pick.
		 */
		void	SelectBookie(TPoint pos, boolean clicked)
		{
			TPoint client = new TPoint(pos);

			bookieReelset.ClientToScreen(client);
			
			TPoint out = new TPoint();
						
			bookieReelset.GetSymbolAtXY(client.x, client.y, out);
			
			if(bookieReelset.GetSymbolID(out.x, out.y) == 0)
			{
				bookieReelset.SetOnClickEvent(null);
				
				bookieReelset.SetReelItemAnimation(out.x, out.y, true);
				bookieReelset.SetAnimationLoop(out.x, out.y, false);
				bookieReelset.SetOnAnimationEnd(0, new SECore.CSEAnimationEvent(){
					public void Process(int reelID, int frameID)
					{
						AwardBeatBookieBonus(reelID, frameID);
					}
				});
			}
		}


	void mActivateTheGameTimer()
	{
		GameTimer.Enable();
	}
	
	/**
	 * Re-enables picking. It clears the symbol-0 handler so later animations of dark bookies do
	 * not call here again, then routes clicks to SelectBookie.
	 */
	void ActivateBookieHotspots(int reelID, int symbolID)
	{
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
	
	/**
	 * The losing ticket ends the round: FeatureStep 4 stops further free games, and the bookie
	 * screen is removed a second later.
	 */
	void DeactivateBeatTheBookie(int reelID, int symbolID)
	{
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemoveBookieSpin();
			}
		}, 1000, false);

		FeatureStep = 4;
		TargetSpins = -1;
		RemainingSpins = 0;
	}
	
	/**
	 * Turns the bookie panel into a pick-a-bookie grid. Its symbols become the bookie animation
	 * (0), double (1), triple (2) and losing ticket (3), and every cell gets a bookie at its last
	 * animation frame. The handlers for 1 and 2 allow another pick, and the one for 3 ends the
	 * round.
	 */
	void ActivateBeatTheBookie()
	{
		// remove dialog from display
		SECore.DestroyGameWindow(bookieDialog);
		bookieDialog = null;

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
				bookieReelset.SetReelItemAnimationFrame(x, y, bookieReelset.GetReelItemImage(x, y).GetPatternCount() - 1);
			}
		}
		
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
	
	/**
	 * Acts on the symbol at reel 0, position 1 once the wheel stops, using the IDs set up in
	 * InitializeBookieSpin. Free-game results set FeatureStep 2 or 3 and keep the feature going.
	 * Cash and jackpot results set FeatureStep 4, which GameTimerTick turns into the end of the
	 * feature. Beat-the-bookie opens the pick game after 2 seconds.
	 */
	void AwardBookieBonus()
	{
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
			
			// GameTimerTick starts the nudge game from this flag once RemoveBookieSpin has
			// re-enabled the timer.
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
			// No more jackpot symbols during these free games.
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

	/**
	 * Writes the same random bonus ID 1 to 6 to the first and last reels at positions i × 3, spins
	 * both reels 51 steps and awards the result when they stop.
	 */
	void SpinBookieWheel()
	{
		for (int i=0; i<10; ++i)
		{
			int id = (int)SECore.RANDOM(6) + 1;
			bookieReelset.SetReelItem(0, i * 3, id);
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
	
	/**
	 * Starts the bookie round after the first free games. It plays a crowd loop, hides the main
	 * reels and labels, and pauses the game timer. It then builds a second reel set over the
	 * first, with the same reel and row counts, filled with dark bookies. The panel slides over
	 * the middle reels, and the wheel spins once it arrives.
	 */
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
		bookieReelset.SetReelSeparatorSize(ItemSize.REEL_GAP);
		bookieReelset.SetBouncebackSpeed(3.0f);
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
		// In this order the bonus symbols get IDs 1 to 6, the values AwardBookieBonus switches on;
		// the dark bookie is 0.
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
		
		// The panel covers only the middle reels, leaving the two outer reels, which
		// SpinBookieWheel spins, uncovered.
		int w = ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRect.x1 - (int)reelSet.GetSymbolWidth() * 2;
		bookieDialog.SetBounds(ItemSize.ReelsetRect.x1 + (int)reelSet.GetSymbolWidth(),
				-reelSet.GetWindowHeight(), w, reelSet.GetWindowHeight());
		bookieDialog.SetTargetCoordinate(ItemSize.ReelsetRect.y1);
		bookieDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		bookieDialog.SetPopupSpeed(30);

		// create background
		CSEImage back = new CSEImage(CSETexture.Get("graphics/bigbookie.jpg"));
		back.SetBounds(0, 0, w, reelSet.GetWindowHeight());
		bookieDialog.AdoptChild(back);
		bookieDialog.PopIn();
		
		bookieDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SpinBookieWheel();
			}
		});
	}


	/**
	 * Starts the free-game feature. It adds to the jackpot, switches to feature music and
	 * background, creates the multiplier, upgrade-cash and jackpot labels, sets the multiplier to
	 * 2, turns autoplay on and limits the feature symbols. FeatureStep 1 marks the first stage,
	 * after which GameTimerTick starts the bookie round. A splash shows until clicked or until 3
	 * seconds pass.
	 */
	void InitializeFeature() {
		LastFeatureSpins[CurrentPlayerID] = 0;
		CurrentFeatureSpins = 0;
		AutoplayWasDown = AutoPlay;
		DailyDoubleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		DailyDoubleJackpot = Math.min(ItemSize.MaxJackpot, DailyDoubleJackpot);

		// stop playing wins music
		for (int i = 0; i < ItemSize.WIN_MUSIC_COUNT; ++i) {
			SESound.StopMusic(WinMusic[i]);
		}

		SESound.PlaySoundFX("sounds/bell.ogg");
		SESound.PlaySoundFX("sounds/whinny2.ogg");
		SESound.PlayMusic("music/featuremusic.ogg");

		++FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1.0f;

		// The caption already reads 2 because WinMultiplier is set to 2 just below.
		MultiplierLabel = new CSELabel();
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
		// The upgrade label shows only while something is left to buy.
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

		// FeatureActive is still false at this point, so AutoplayClick takes its base-game branch
		// and switches AutoPlay on.
		if (!AutoPlay) {
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}

		ActivateFeature = false;
		FeatureActive = true;
		FeatureStep = 1;

		// Feature limits: no plain wildcards, dollar symbols up to MaxUpgradeCash, golden horses
		// on the outer reels, and jackpot symbols on the inner reels only.
		reelSet.SetSymbolMaxShows(8, 0);
		reelSet.SetSymbolMaxShows(16, ItemSize.MaxUpgradeCash[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, 0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, reelSet.GetReelCount() - 1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(18, ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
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

		// Grows the splash from a 110 × 107 box at the screen centre to its full size.
		FeatureScreen.SetScaling(new TRect(345, 246, 110, 107), new TRect(179, 86, 442, 428), 20.0f);

		featureStarted = TPlatform.GetInstance().Timer();
	}

	/**
	 * Shown for a record win. A global event re-enables the game timer after 5000 ms, the same
	 * interval after which the dialog expires.
	 */
	void TriggerNewHighscoreDialog()
	{
		// element can only appear if we are not playing bonus feature
		if (!FeatureActive)
		{
			// pause the game timer while the dialog is shown
			GameTimer.Disable();
			
			// create new high score dialog
			NewHighScoreDialog = new CSEDialog(true);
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


	/**
	 * Refreshes the session time. When the balance is exactly 0, it borrows ten bets from the
	 * bank: a bet of 5 gives Score 50 and takes 50 from BankBalance.
	 */
	void UpdateStats(){
		SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer()-SessionStartTime[CurrentPlayerID];
		if(Score[CurrentPlayerID]==0){
			//create bank...
			SESound.PlaySoundFX("sounds/borrowcash.ogg");
			Score[CurrentPlayerID] = 10 * BetAmount[CurrentPlayerID];
			BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID];
		}
	}
	/**
	 * Ends the nudge game: the spin button stays inactive and the game timer resumes.
	 */
	void DeactivateJackpot(){
		spinButton.SetActive(false);
		GameTimer.Enable();
	}
	/**
	 * Runs once the nudges are counted and after each nudge spin ends, but only decides once every
	 * nudge is used. It wins only if row 1 of all five reels holds symbol 1.
	 */
	void CheckJackpotWon(){
		// On a win, the jackpot is added to Winnings and reset to 25000. Either way, JackpotDialog
		// expires after 2000 ms and its transition end resumes the game timer.
		if(nudgesLeft==0){
			boolean won = true;
			for(int i=0;i!=5;++i){
				if(jackpotReelset.GetSymbolID(i, 1)!=1){
					won = false;
					break;
				}
			}

			if(won){
				//jackpot won!

				SESound.PlaySoundFX("sounds/chime.ogg");
				CSEDialog dialog = new CSEDialog(true);
				dialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
				dialog.SetPopupSpeed(25);
				dialog.SetBounds(112, -226, 575, 226);
				dialog.SetTargetCoordinate(187);
				JackpotDialog.AdoptChild(dialog);
				CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotwon.png"));
				dialog.AdoptChild(back);
				back.SetBounds(0,0,575,226);
				
				CSELabel label = new CSELabel("");
				label.SetFont(VerdanaBig,56);
				label.SetBounds(100, 80, 200, 25);
				label.SetCaptionAutoFormat(true);
				label.SetCaption(DailyDoubleJackpot);
				dialog.AdoptChild(label);
				dialog.PopIn();
				dialog.FadeBackground();
				JackpotDialog.SetAutoExpireInterval(2000);
				JackpotDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
					@Override
					public void Process(){
						DeactivateJackpot();
					}
				});
				Winnings.value += DailyDoubleJackpot;
				WinningsCounter.SetCurrentValue(Winnings.value);
				DailyDoubleJackpot = 25000;
				JackpotLabel.SetCaption(DailyDoubleJackpot);
				return;
			}else{
				SESound.PlaySoundFX("sounds/snort.ogg");
				CSEDialog dialog = new CSEDialog(true);
				dialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
				dialog.SetPopupSpeed(25);
				dialog.SetBounds(112, -226, 575, 226);
				dialog.SetTargetCoordinate(187);
				JackpotDialog.AdoptChild(dialog);
				CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotnonudges.png"));
				dialog.AdoptChild(back);
				back.SetBounds(0,0,575,226);

				dialog.PopIn();
				dialog.FadeBackground();
				JackpotDialog.SetAutoExpireInterval(2000);
				JackpotDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
					@Override
					public void Process(){
						DeactivateJackpot();
					}
				});
			}
		}
	}
	/**
	 * For each reel, counts the steps forward and backward that bring a jackpot symbol into row 1,
	 * and grants the sum of the shorter ones. Example with marks every 6 positions from position
	 * 2: forward takes 1 step, backward 5 (0, 41, 40, 39, 38), so that reel needs 1.
	 */
	void ShowNudgeButtons(){
		greenBtns1.FadeOut();
		greenBtns2.FadeOut();
		nudgesLeft=0;
		//determine how many nudges are required to get the winning combination.
		for(int i=0;i<5;++i){
			int id=1;
			int pos1 = 0;
			while(jackpotReelset.GetSymbolID(i, id)!=1){
				id++;
				pos1++;
			}
			id = 1;
			int pos2 = 0;
			while(jackpotReelset.GetSymbolID(i, id)!=1){
				id--;
				id=(jackpotReelset.GetReelHeight()+id)%jackpotReelset.GetReelHeight();
				pos2++;
			}
			nudgesLeft += Math.min(pos1,pos2);
		}
		nudgesLabel.SetCaption(nudgesLeft);
		// From now on every spin end is a nudge, so each one checks the result. With no nudge
		// needed, it is checked at once.
		jackpotReelset.SetOnSpinEnd(new SECore.CSEEvent() {
			@Override
			public void Process(){
				CheckJackpotWon();
			}
		});
		CheckJackpotWon();
	}
	/**
	 * Clears the strips and puts a jackpot symbol every 6 positions from a random start below 20,
	 * seven on a 42-position strip. Each reel spins i × 9 + REEL1MOVE steps, and the nudges are
	 * computed when they stop.
	 */
	void StartJackpotSpin(){
		for(int i=0;i<5;++i){
			for(int j=0;j<jackpotReelset.GetReelHeight();++j){
				jackpotReelset.SetReelItem(i, j, 0);
			}
		}
		for(int i=0;i<5;++i){
			int start = (int) SECore.RANDOM(20);
			int id=0;
			do{
				jackpotReelset.SetReelItem(i, (start+id)%jackpotReelset.GetReelHeight(), 1);
				id+=6;
			}while(id<jackpotReelset.GetReelHeight());
			jackpotReelset.Spin(i, i*9+ItemSize.REEL1MOVE);
		}
		jackpotReelset.SetOnSpinEnd(new SECore.CSEEvent() {
			@Override
			public void Process(){
				ShowNudgeButtons();
			}
		});
	}
	/**
	 * Spends one nudge and moves the reel one step; each spin end then re-runs CheckJackpotWon.
	 */
	void NudgeReel(int reelID, int amount){
		if(nudgesLeft>0){
			nudgesLeft--;
			jackpotReelset.Spin(reelID,amount);
			nudgesLabel.SetCaption(nudgesLeft);
		}
	}
	void NudgeReel1Down(){SESound.PlaySoundFX("sounds/nudgedown.ogg");NudgeReel(0,1);}
	void NudgeReel2Down(){SESound.PlaySoundFX("sounds/nudgedown.ogg"); NudgeReel(1,1);}
	void NudgeReel3Down(){SESound.PlaySoundFX("sounds/nudgedown.ogg"); NudgeReel(2,1);}
	void NudgeReel4Down(){SESound.PlaySoundFX("sounds/nudgedown.ogg"); NudgeReel(3,1);}
	void NudgeReel5Down(){SESound.PlaySoundFX("sounds/nudgedown.ogg"); NudgeReel(4,1);}

	void NudgeReel1Up(){SESound.PlaySoundFX("sounds/nudgeup.ogg"); NudgeReel(0,-1);}
	void NudgeReel2Up(){SESound.PlaySoundFX("sounds/nudgeup.ogg"); NudgeReel(1,-1);}
	void NudgeReel3Up(){SESound.PlaySoundFX("sounds/nudgeup.ogg"); NudgeReel(2,-1);}
	void NudgeReel4Up(){SESound.PlaySoundFX("sounds/nudgeup.ogg"); NudgeReel(3,-1);}
	void NudgeReel5Up(){SESound.PlaySoundFX("sounds/nudgeup.ogg"); NudgeReel(4,-1);}
	void DeactivateRace(){
		GameTimer.Enable();
	}
	/**
	 * Builds the nudge game. Hotspots across the top nudge reels 1 to 5 down and those across the
	 * bottom nudge them up. It adds the jackpot and nudges displays and a five-reel strip showing
	 * jackpot symbols in the middle row. The spin starts when the dialog arrives.
	 */
	void StartJackpot(){
		JackpotDialog = SECore.CREATE_GAME_WINDOW("JackpotDialog", new CSETileDialog(), true);
		JackpotDialog.SetBecomeOpaque(true);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotbg.jpg"));
		back.SetBounds(0,0,800,600);
		JackpotDialog.AdoptChild(back);
		back.AddHotspot(new TRect(62,75,172,120),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel1Down();
			}
		});
		back.AddHotspot(new TRect(200,75,310,120),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel2Down();
			}
		});
		back.AddHotspot(new TRect(342,75,452,120),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel3Down();
			}
		});
		back.AddHotspot(new TRect(481,75,591,120),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel4Down();
			}
		});
		back.AddHotspot(new TRect(623,75,733,120),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel5Down();
			}
		});
		back.AddHotspot(new TRect(62,500,172,555),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel1Up();
			}
		});
		back.AddHotspot(new TRect(200,500,310,555),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel2Up();
			}
		});
		back.AddHotspot(new TRect(342,500,452,555),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel3Up();
			}
		});
		back.AddHotspot(new TRect(481,500,591,555),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel4Up();
			}
		});
		back.AddHotspot(new TRect(623,500,733,555),new SECore.CSEEvent(){
			@Override
			public void Process(){
				NudgeReel5Up();
			}
		});


		greenBtns1 = new CSEImage(CSETexture.Get("graphics/greenbtnstop.jpg"),0,0,false);
		greenBtns1.SetBounds(48, 72, 700, 50);
		JackpotDialog.AdoptChild(greenBtns1);
		greenBtns2 = new CSEImage(CSETexture.Get("graphics/greenbtnsbottom.jpg"),0,0,false);
		greenBtns2.SetBounds(48, 506, 700, 50);
		JackpotDialog.AdoptChild(greenBtns2);

		dailyDoubleLabel = new CSELabel("");
		dailyDoubleLabel.SetFont(ArialMed,24);
		dailyDoubleLabel.SetColor(1f, 0.3725f, 0.1607f, 0.0117f);
		dailyDoubleLabel.SetShadow(true, 1f, 0.5f);
		dailyDoubleLabel.SetBounds(612, 26, 134, 23);
		dailyDoubleLabel.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue()|CSEFont.TextAlignment.kVAlignTop.getValue());
		dailyDoubleLabel.SetCaptionAutoFormat(true);
		dailyDoubleLabel.SetCaption(DailyDoubleJackpot);
		JackpotDialog.AdoptChild(dailyDoubleLabel);

		nudgesLabel = new CSELabel("0");
		nudgesLabel.SetFont(ArialMed,28);
		nudgesLabel.SetColor(1f, 0.3725f, 0.1607f, 0.0117f);
		nudgesLabel.SetShadow(true, 1f, 0.5f);
		nudgesLabel.SetBoundsRect(119,15,237,60);
		nudgesLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		JackpotDialog.AdoptChild(nudgesLabel);

		jackpotReelset = SECore.CREATE_GAME_WINDOW("jackpotReelset", new CSEReelSet(),true);
		jackpotReelset.SetReelSeparatorSize(ItemSize.REEL_GAP);
		jackpotReelset.SetBouncebackSpeed(3f);
		jackpotReelset.SetReelCount(5);
		jackpotReelset.SetVisibleSymbols(3);
		jackpotReelset.SetSymbolDetail(1);
		jackpotReelset.SetReelHeight(42);
		jackpotReelset.SetMaxBend(0);
		jackpotReelset.SetBorderSize();
		jackpotReelset.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
		jackpotReelset.SetMinSize(1f);

		jackpotReelset.AddSymbol(CSETexture.Get("graphics/jsymboldark.jpg"),0,0,1, null);
		jackpotReelset.AddSymbol(CSETexture.Get("graphics/jsymbol.jpg"),68,64,1, null);

		// Shows dark symbols in rows 0 to 2, then jackpot symbols in the middle row, before the
		// spin.
		for(int i=0;i!=5;++i){
			for(int j=0;j!=3;++j){
				jackpotReelset.SetReelItem(i, j, 0);
			}
		}
		for(int i=0;i!=5;++i){
			jackpotReelset.SetReelItem(i, 1, 1);
		}
		JackpotDialog.AdoptChild(jackpotReelset);
		JackpotDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process(){
				StartJackpotSpin();
			}
		});
		JackpotDialog.PopIn();
	}
	/**
	 * Clears the request first, so GameTimerTick does not start a second game while this one runs.
	 */
	void InitializeJackpot(){
		ActivateJackpot = false;
		spinButton.SetActive(false);
		GameTimer.Disable();
		StartJackpot();
	}
	void CloseRetirementScreen(){
		SESound.PlaySoundFX("sounds/jchime.ogg");
		raceDialog.PopOut();
	}
	/**
	 * Runs after all 48 trophies are won. It resets the horse and its trophies and starts the next
	 * round, which raises prizes and upgrade prices.
	 */
	void ShowRetireScreen(){
		raceDialog.SetAutoExpireInterval(8000);
		RecycleHorse();
		TrophyRound++;
		CSEDialog retire = new CSEDialog(true);
		retire.SetBounds(0, -600, 800, 600);
		retire.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		retire.SetPopupSpeed(25);
		retire.SetTargetCoordinate(0);
		raceDialog.AdoptChild(retire,true);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/retirementscreen.jpg"));
		back.SetBounds(0, 0, 800, 600);
		back.AddHotspot(new TRect(639,554,765,586),new SECore.CSEEvent() {
			public void Process(){
				CloseRetirementScreen();
			}
		});

		retire.AdoptChild(back,true);
		retire.PopIn();
	}
	/**
	 * Celebrates the trophy just won. If that completes all 48, it queues the retirement screen
	 * 1.5 seconds later.
	 */
	void ShowTrophyWonDialog(){
		ShowBigExplosion(raceDialog);
		SESound.PlaySoundFX("sounds/voice/congratulations.ogg");
		raceDialog.SetAutoExpireInterval(5500);
		CSEDialog trophyWon = new CSEDialog(true);
		trophyWon.SetBounds(140,-440,520,440);
		trophyWon.SetTargetCoordinate(80);
		trophyWon.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		trophyWon.SetPopupSpeed(25);
		raceDialog.AdoptChild(trophyWon);
		trophyWon.PopIn();

		CSEImage back = new CSEImage(CSETexture.Get("graphics/newtrophywon.jpg"));
		back.SetBounds(0, 0, 520, 440);
		trophyWon.AdoptChild(back);

		CSELabel trophyname = new CSELabel("");
		trophyname.SetCaption(TrophyNames[selectedTrophy]);
		trophyname.SetFont(ArialMed, 32);
		trophyname.SetColor(1f,0.3725f, 0.1607f, 0.0117f);
		trophyname.SetBoundsRect(212,168,485,224);
		trophyname.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		trophyname.SetShadow(true, 1f, 0.5f);
		trophyWon.AdoptChild(trophyname);

		CSELabel trophyprize = new CSELabel("");
		trophyprize.SetCaption(RacePrizes[selectedTrophy]*TrophyRound);
		trophyprize.SetFont(ArialMed, 32);
		trophyprize.SetColor(1f,0.3725f, 0.1607f, 0.0117f);
		trophyprize.SetBoundsRect(212,275,485,335);
		trophyprize.SetCaptionAutoFormat(true);
		trophyprize.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		trophyprize.SetShadow(true,1f,0.5f);
		trophyWon.AdoptChild(trophyprize);

		boolean shouldRetire = true;
		for(int i=0;i<48;++i)
			if(!Trophies[i]){shouldRetire = false;break;}
		if(shouldRetire)
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {public void Process(){ShowRetireScreen();}},1500,false);
	}
	void PlayEraseSound(){
		SESound.PlaySoundFX("sounds/whinny2.ogg");
	}
	/**
	 * Uses the power-up on offer. Types 0 and 2 start a POWERUP_TIME timer; type 1 removes a
	 * random rival that is still running and is used up at once.
	 */
	void ActivatePowerup(){
		powerup.Disable();
		switch(ActivePowerup){
		case 0:
			SESound.PlaySoundFX("sounds/bullet.ogg");
			PowerupTime = ItemSize.POWERUP_TIME;
			break;
		case 1:
			Vector<Integer> candidates = new Vector<Integer>();
			// Only rivals still racing and not past the finish can be removed.
			for(int i=0;i<MAX_HORSES;++i){
				if((i!=selectedHorse)&&(horseposition[i]<raceLength)&&(horseactive[i]))
					candidates.add(i);
			}
			if(candidates.size()>0){
				int id = candidates.get(((int) SECore.RANDOM(candidates.size())));
				horseactive[id] = false;
				horses[id].Disable();
				SESound.PlaySoundFX("sounds/horsepop.ogg");
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					@Override
					public void Process(){
						PlayEraseSound();
					}
				},400,false);
			}
			ActivePowerup = -1;
			break;
		case 2:
			PowerupTime = ItemSize.POWERUP_TIME;
			break;
		default:break;
		}
	}
 
	
	/**
	 * One race frame. It counts down the power-up timer, may offer a power-up, moves every active
	 * horse, records finishers, scrolls the track and refreshes the top-four labels. Once no horse
	 * is running, it pays out and ends the race.
	 */
	void UpdateRace() 
	{
		int lead = 0; 
		boolean anyRunning = false; 
		
		//Update the powerup timer
		if (PowerupTime != 0) 
		{
			PowerupTime -= SECore.FRAME_DELAY; 
			if (PowerupTime <= 0) 
			{
				PowerupTime = 0; 
				ActivePowerup = -1; 
			}
		}
		
		//Check who is in the lead
		boolean first = true; 
		// first stays true when no rival is ahead of the player. Power-ups are offered only while
		// it is false and the player has not finished.
		for (int i = 0; i < MAX_HORSES; i++) 
			if (i != selectedHorse && horseposition[i] > horseposition[selectedHorse]) 
			{
				
				first = false; 
				break; 
			}

		//Generate a power up if there isnt one already and the player is not leading
		if (ActivePowerup == -1) 
			if (horseposition[selectedHorse] < raceLength)
				if (first == false) 
					if (SECore.RANDOM(ItemSize.POWERUP_FREQ[ItemSize.PayLevel]) < 1.0f) 
					{
						ActivePowerup = (int)(SECore.RANDOM(3)); 
						powerup.SetCurrentFrame(ActivePowerup);
						powerup.Enable(); 
						
						SESound.PlaySoundFX("sounds/success.ogg"); 
					}
		
		for (int i = 0; i < MAX_HORSES; i++) 
		{
			if (horseactive[i])
			{
				boolean finished = true; 
				if (horseposition[i] < raceLength)
				{
					finished = false; 
					anyRunning = true; 
					
					float movement; 
					if (i == selectedHorse)
					{
						// Each step is ((RANDOM(2) + 1) + (RANDOM(3) + 1)) × rating plus a whole
						// number from 0 to 6, times 0.10 and RACE_SPEED. Example: rating 1.7 with
						// draws 0.5, 1 and 3 gives (1.5 + 2) × 1.7 + 3 = 8.95, so 0.895 before
						// RACE_SPEED.
						float rating = HorsePower; 
						if (rating <= 1.5f) rating = 1.7f; 
						
						movement = (SECore.RANDOM(2) + 1) * rating; 
						movement += (SECore.RANDOM(3) + 1) * rating; 
						movement += (int)SECore.RANDOM(7);  
						movement *= 0.10f; 
						
						
						//Handle power ups for human players
						if (PowerupTime != 0) 
						{
							if (ActivePowerup == 0) 
								movement *= ItemSize.SPEED_BOOST; 
						}
						
						movement *= ItemSize.RACE_SPEED;  
						
						horseposition[i] += movement; 
						horses[i].SetAnimationSpeed(movement / 3.5f); 
					}
					else 
					{
						float rating = OtherHorseStrengths[namesracing[i]]; 
						//Random factor: Make some of the npcs a lttle faster and some a little slower
						if ((int)SECore.RANDOM(4) == 2) 
						{
							rating *= 1.1f; 
						}
						if ((int)SECore.RANDOM(5) == 2) 
						{
							rating *= 0.9f; 
						}
						movement = (SECore.RANDOM(2) + 1) * rating; 
						movement += (SECore.RANDOM(3) + 1) * rating; 
						movement += (int)SECore.RANDOM(7);  
						movement *= 0.10f; 
						
						//Handle power ups for opponents
						if (PowerupTime != 0) 
						{
							if (ActivePowerup == 2) 
								movement /= ItemSize.GLUE_EFFECT; 
						}						

						
						movement *= ItemSize.RACE_SPEED; 
						
						horseposition[i] += movement; 
						horses[i].SetAnimationSpeed(movement / 3.5f); 
					}
					
				}
				
				// finished is false only when the horse was short of the line at the start of this
				// frame, so each horse joins outcome exactly once.
				if (horseposition[i] >= raceLength)
				{
					//Record the finishing order only once per horse
					if (finished == false) 
					{
						outcome.add(i); 
						if (i == selectedHorse)
						{
							//Make the player's horse neigh at the end
							switch (outcome.size()) 
							{
							case 1: 
								SESound.PlaySoundFX("sounds/whinny1.ogg"); 
								break; 
							case 2: 
								SESound.PlaySoundFX("sounds/snort.ogg"); 
								break; 
							case 3: 
								SESound.PlaySoundFX("sounds/snort.ogg"); 
								break; 
							}
							
							
						}
					}
					horseposition[i] = raceLength; 
					//Stop the horse animation
					horses[i].SetAnimation(false, false, false); 
				}
				
				if (horseposition[i] > lead) 
					lead = (int)horseposition[i]; 
				
			}
		}
		
		//Get the progress percentage for the progress bar
		float progpercent = (float)lead / raceLength; 
		// The progress bar's left edge moves right as the leader advances, to 800 × lead /
		// raceLength.
		progress.SetBoundsRect((int)(800.0f * progpercent), 185, 800, 190); 
		
		int start = 0; 
		// The view keeps the leader 400 pixels from the left edge. Example: lead 1000 on a 1500
		// track gives start 600, so track 1 is at x -600 and track 2 at x 200.
		if (lead > 400) 
			start = lead - 400; 
		//Dont scroll past the end of the track
		start = Math.min(start, raceLength - 710); 
		
		//Move the tracks
		raceTrack1.SetWindowPos(-start % 800, 188);  
		raceTrack2.SetWindowPos(800 - start % 800, 188); 

		//Move the horses
		for (int i = 0; i < MAX_HORSES; i++) 
		{
			horses[i].SetWindowPos((int)(horseposition[i] - start), i * 36 + 190);   
			
			//Position the arrow above the player's horse
			if (i == selectedHorse) 
				arrow.SetWindowPos((int)(horseposition[i] - start + 5.0f), arrow.GetWindowPos().y); 
		}
		
		//Update the places
		
		//Clear the ranking list
		placeLabels[0].SetCaption(""); 
		placeLabels[1].SetCaption(""); 
		placeLabels[2].SetCaption(""); 
		placeLabels[3].SetCaption("");  
		
		// A horse's place is the number of active horses ahead of it, with ties going to the lower
		// lane, so places count from 0. The next loop then overwrites the top slots with horses
		// that have actually finished.
		for (int i = 0; i < MAX_HORSES; i++) 
		{
			if (horseactive[i]) 
			{
				//Count the horses ahead of horse i to get its place
				int place = 0; 
				for (int k = 0; k < MAX_HORSES; k++) 
					if (horseactive[k]) 
						if (horseposition[i] < horseposition[k] || (horseposition[i] == horseposition[k] && k < i)) 
							place ++; 
				
				if (place < 4) 
				{
					//Highlight the player's horse
					if (i == selectedHorse) 
					{
						placeLabels[place].SetColor(1.0f, 1.0f, 0.0f, 0.0f);
						
						placeLabels[place].SetCaption(HorseName); 
					}
					else 
					{
						placeLabels[place].SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
						placeLabels[place].SetCaption(OtherHorseNames[namesracing[i]]); 	
						
					}
				}
			}
		}
		
		//Finished horses keep their confirmed places
		for (int i = 0; i < outcome.size() && i <= 3; i++) 
		{
			//Highlight the player's horse
			if (outcome.get(i) == selectedHorse) 
			{
				placeLabels[i].SetColor(1.0f, 1.0f, 0.0f, 0.0f);
				
				placeLabels[i].SetCaption(HorseName); 
			}
			else 
			{
				placeLabels[i].SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
				placeLabels[i].SetCaption(OtherHorseNames[namesracing[outcome.get(i)]]); 
			}
		}
		
		//Check to see if every horse has finished
		if (anyRunning == false) 
		{
			if (crowdSound != null) 
			{
				crowdSound.Kill(); 
				crowdSound = null; 
			}
			//Kill the race loop
			if (raceLoop != null) 
			{
				raceLoop.Kill(); 
				raceLoop = null; 
			}

			raceTimer.Disable(); 
			raceStarted = false; 
			
			RacesRun ++; 
			
			//Pop up the results	
			for (int i = 0; i < outcome.size(); i++) 
			{
				if (outcome.get(i) == selectedHorse) 
				{
					//Add this race to the list of latest races
					int pos = 5; 
					for (int k = 0; k < 5; k++) 
						if (LastPlaces[k] == 0) 
						{
							pos = k; 
							break; 
						}
					
					// Example: {1, 3, 2, 6, 4} with a new 2nd place becomes {3, 2, 6, 4, 2}.
					if (pos == 5) 
					{
						//If there is no free space in the array shift everything to the left
						for (int k = 1; k < 5; k++) 
							LastPlaces[k - 1] = LastPlaces[k]; 
						LastPlaces[4] = i + 1; 
					}
					else 
						LastPlaces[pos] = i + 1; 

					//If the horse placed in the top three it will be indicated by 
					//a dialog box. Otherwise just let the race dialog expire
					if (i < 3)
					{
						//autoexpire time
						raceDialog.SetAutoExpireInterval(3000); 
						
						//Create a dialog with the prize
						CSEDialog rewardDialog = new CSEDialog(true); 
						rewardDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom); 
						rewardDialog.SetPopupSpeed(25); 
						rewardDialog.SetBounds(150, -423, 500, 423); 
						rewardDialog.SetTargetCoordinate(88.0f); 
						
						raceDialog.AdoptChild(rewardDialog); 
						
						CSEImage dialogBg = null; 
						
						//Depending on where they have placed pick the right podium
						switch (i) 
						{
						case 0: 
						{
							SESound.PlaySoundFX("sounds/voice/firstplace.ogg"); 
							
							dialogBg = new CSEImage(CSETexture.Get("graphics/podiumfirst.jpg")); 
							dialogBg.SetBounds(0, 0, 500, 423); 
							rewardDialog.AdoptChild(dialogBg);
							
							RacesWon++; 
							
							//Add the prize to the players purse
							PrizeMoney += TrophyRound * RacePrizes[selectedTrophy]; 
							// Example: the Colt Cup in round 2 adds 2 × 5000 = 10000 both to the
							// purse and to Winnings.
							Winnings.value += TrophyRound * RacePrizes[selectedTrophy]; 
							WinningsCounter.SetCurrentValue(Winnings.value); 
							
							//Mark the trophy has won by the player 
							if (Trophies[selectedTrophy] == false) 
								TrophiesWon++; 
							Trophies[selectedTrophy] = true; 
							
							//Display a pop up box. Give some time fo the race expire box to expire
							SECore.RegisterGlobalEvent(new SECore.CSEEvent() 
							{
								public void Process()
								{
									ShowTrophyWonDialog(); 
								}
							} , 2500, false);								
						}
							
							break; 
						case 1: 
							SESound.PlaySoundFX("sounds/voice/secondplace.ogg"); 
							dialogBg = new CSEImage(CSETexture.Get("graphics/podiumsecond.jpg")); 
							dialogBg.SetBounds(0,0, 500, 423); 
							rewardDialog.AdoptChild(dialogBg); 
							RacesSecond++; 
							//Add the prize to the players purse
							PrizeMoney += TrophyRound * RacePrizes[selectedTrophy] / SecondPrizeDivisor; 
							Winnings.value += TrophyRound * RacePrizes[selectedTrophy] / SecondPrizeDivisor; 
							WinningsCounter.SetCurrentValue(Winnings.value); 
							break; 
						case 2: 
							SESound.PlaySoundFX("sounds/voice/thirdplace.ogg"); 
							dialogBg = new CSEImage(CSETexture.Get("graphics/podiumthird.jpg")); 
							dialogBg.SetBounds(0,0, 500, 423); 
							rewardDialog.AdoptChild(dialogBg); 
							RacesThird++; 
							//Add the prize to the players purse
							PrizeMoney += TrophyRound * RacePrizes[selectedTrophy] / ThirdPrizeDivisor; 
							Winnings.value += TrophyRound * RacePrizes[selectedTrophy] / ThirdPrizeDivisor; 
							WinningsCounter.SetCurrentValue(Winnings.value); 
							
							break; 
						}
						
						//Animate the award
						rewardDialog.PopIn(); 
						rewardDialog.FadeBackground();

					}
					else 
					{
						// Last place is counted only when all six horses finished, since removed
						// rivals never join outcome.
						if (i == 5) 
							RacesLast++; 
						
						raceDialog.SetAutoExpireInterval(1000); 
					}
					
					//When the popup expires
					raceDialog.SetOnTransitionEnd(new SECore.CSEEvent() 
					{
						public void Process() {
							DeactivateRace(); 
						}
					}); 
					
					return; 
				}
			}
			
			
			
		}
	}

	//Start the race
	void StartTheRace() 
	{
		// Starts the race from the start button: race sounds, an empty outcome, no power-up, all
		// six horses active at position 0, the race timer running and the button gone.
		SESound.PlaySoundFX("sounds/race_start.ogg"); 
		
		//Play the race loop
		raceLoop = SESound.PlaySoundFX("sounds/raceloop.ogg", true, null); 
		
		//Reset the outcome for a new race
		outcome.clear(); 
		//Reset the power ups for a new race
		PowerupTime = 0; 
		ActivePowerup = -1; 
		
		//Mark the race as started
		raceStarted = true; 
		
		//Enable the race animations
		raceTimer.Enable(); 
		
		//Remove the start button
		SECore.DestroyGameWindow(startRaceButton); 
		startRaceButton = null; 
		
		for (int i = 0; i < MAX_HORSES; i++) 
		{
			//Set the race horses start position
			horseposition[i] = 0; 
			horseactive[i] = true; 
			//Play the horse animations
			horses[i].SetAnimation(true); 
			horses[i].SetAnimationSpeed(0.25f); 
		}

	}

	void ResumeRace() 
	{
		//Start the timer again
		raceTimer.Enable(); 
		
	}

	/**
	 * ShowRaceHelp paused the race timer. It resumes after the help leaves, but only once the race
	 * has begun.
	 */
	void CloseRaceHelp() 
	{
		//Pop out the dialog
		raceHelpDialog.PopOut();  
		
		//Only if the race is on resume the animation
		if (raceStarted) 
			raceHelpDialog.SetOnTransitionEnd(new SECore.CSEEvent() 
			{
				public void Process() 
				{
					ResumeRace(); 
				}
			}); 
			
		
	}

	//Show races help
	void ShowRaceHelp() 
	{
		// Opening the help pauses the race timer.
		raceHelpDialog = SECore.CREATE_GAME_WINDOW("raceHelpDialog", new CSETileDialog(), true); 
		raceHelpDialog.SetBecomeOpaque(true); 
		raceHelpDialog.SetBounds(0, 0, 800, 600); 
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/howtoplayrace.jpg")); 
		back.SetBounds(0, 0, 800, 600); 
		raceHelpDialog.AdoptChild(back); 
		
		back.AddHotspot(new TRect(614, 548, 784, 585), new SECore.CSEEvent() 
		{
			public void Process() 
			{
				CloseRaceHelp(); 
			}
		});  
		
		//Stop the race timer if running
		raceTimer.Disable(); 
		
		raceHelpDialog.PopIn(); 
	}


    /**
     * Builds the race screen. It picks a random unwon trophy and raises its attempt count, then
     * adds a random venue and weather, the prize lines, the last five places and four place
     * labels. Six horses get distinct rival names, and the player gets a random lane. The race
     * timer starts paused; the start button begins the race.
     */
    void InitializeRaceFeature(){
        
        SESound.StopAllMusic();
        crowdSound = SESound.PlaySoundFX("sounds/crowd.ogg", true, null);
        SESound.PlaySoundFX("sounds/bugle-full.ogg");

        spinButton.SetActive(false);
        GameTimer.Disable();
        ActivateRace = false;

        raceDialog = SECore.CREATE_GAME_WINDOW("raceDialog", new CSETileDialog(), true);
        raceDialog.SetBecomeOpaque(true);
        raceDialog.SetBounds(0, 0, 800, 600);

        int i, j;

        CSEImage fullbar;

        CSEImage back = new CSEImage(CSETexture.Get("graphics/racescreen-bg.jpg"));
        back.SetBounds(0, 0, 800, 600);
        raceDialog.AdoptChild(back);

        back.AddHotspot(new TRect(7, 495, 46, 534), new SECore.CSEEvent(){
            public void Process() {
                ShowRaceHelp();
            }
        });

        raceTrack1 = new CSEImage(CSETexture.Get("graphics/racetrack.jpg")); raceTrack1.SetBounds(0, 188, 800, 300);
        raceTrack2 = new CSEImage(CSETexture.Get("graphics/racetrack.jpg")); raceTrack2.SetBounds(800, 188, 800, 300);
        raceDialog.AdoptChild(raceTrack1); raceDialog.AdoptChild(raceTrack2);

        Vector<Integer> candidates = new Vector<Integer>();
        for (i=0;i<48;i++){
            if (!Trophies[i]) {
                candidates.add(i);
            }
        }

        // Only unwon trophies are candidates, and RANDOM(size) picks one of them by index.
        selectedTrophy = candidates.get((int) SECore.RANDOM(candidates.size()));

        CSELabel title = new CSELabel("");
        title.SetFont(VerdanaMed, 30); title.SetBounds(12, 12, 600, 26);
        title.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
        title.SetCaption("Raceday at " + VenueNames[(int) SECore.RANDOM(10.0f)] + ": " + TrophyNames[selectedTrophy]);
        raceDialog.AdoptChild(title);

        TrophyAttempts[selectedTrophy]++;

        CSELabel attempt = new CSELabel("");
        attempt.SetFont(VerdanaMed,26); attempt.SetBounds(12, 43, 600, 16);
        attempt.SetCaption("(Attempt number " + TrophyAttempts[selectedTrophy] + " to win this trophy)");
        raceDialog.AdoptChild(attempt);

        CSELabel conditions = new CSELabel(TrackConditions[(int) SECore.RANDOM(10.0f)]);
        conditions.SetFont(VerdanaMed, 24);
        conditions.SetBounds(15, 147, 100, 16);
        raceDialog.AdoptChild(conditions);

        CSELabel length = new CSELabel("");
        length.SetFont(VerdanaMed, 24);
        length.SetBounds(223, 147, 50, 16);
        length.SetCaption(RaceLengths[selectedTrophy] + "m");
        raceDialog.AdoptChild(length);

        raceLength = RaceLengths[selectedTrophy];

        CSELabel prize1 = new CSELabel();
        prize1.SetFont(VerdanaMed, 26); prize1.SetBounds(654, 50, 50, 16);
        prize1.SetCaption(RacePrizes[selectedTrophy] * TrophyRound); prize1.SetCaptionAutoFormat();
        raceDialog.AdoptChild(prize1);

        CSELabel prize2 = new CSELabel(); prize2.SetFont(VerdanaMed, 26);
        prize2.SetBounds(654, 97, 50, 16);
        prize2.SetCaption((TrophyRound * RacePrizes[selectedTrophy]) / SecondPrizeDivisor);
        prize2.SetCaptionAutoFormat();
        raceDialog.AdoptChild(prize2);

        CSELabel prize3 = new CSELabel("");
        prize3.SetFont(VerdanaMed, 26);
        prize3.SetBounds(654, 143, 50, 16);
        prize3.SetCaption((TrophyRound * RacePrizes[selectedTrophy]) / ThirdPrizeDivisor);
        prize3.SetCaptionAutoFormat();
        raceDialog.AdoptChild(prize3);

        CSELabel last5 = new CSELabel();
        last5.SetFont(VerdanaMed, 24);
        last5.SetBounds(357, 147, 100, 16);
        // Example: LastPlaces {2, 1, 5, 0, 0} gives 2nd, 1st, 5th; the first 0 ends the list.
        String caption = ""; j=0;
        while (j < 5 && LastPlaces[j] != 0){
            if (j > 0) { caption += ", "; }
            caption += PlaceStrings[LastPlaces[j] - 1];
            j++;
        }
        last5.SetCaption(caption);
        raceDialog.AdoptChild(last5);

        for (i=0;i<4;i++){
            placeLabels[i] = new CSELabel("");
            placeLabels[i].SetFont(ArialMed, 20);
            placeLabels[i].SetShadow(true, 1.0f, 0.5f);
            placeLabels[i].SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
            raceDialog.AdoptChild(placeLabels[i]);
        }

        placeLabels[0].SetBounds(46, 557, 124, 19);
        placeLabels[1].SetBounds(220, 557, 124, 19);
        placeLabels[2].SetBounds(395, 557, 124, 19);
        placeLabels[3].SetBounds(569, 557, 124, 19);

        selectedHorse = (int) SECore.RANDOM(MAX_HORSES);

        int nameIndex;
        boolean unused;

        CSETexture raceanim = CSETexture.Get("graphics/racingframes.png");

        for (i=0; i < MAX_HORSES; i++){
            horses[i] = new CSEImage(raceanim, 45, 39, false);
            horses[i].SetBounds(0, 190 + (36 * i), 90, 78);
            horses[i].SetAnimationSpeed(0.45f);
            raceDialog.AdoptChild(horses[i]);

            // pick a name index not already used by an earlier horse
            while (true){
                // unused stays true only when no earlier horse already holds this index, so the
                // loop ends on the first unused name. With 6 horses drawn from 40 names, a free
                // index always exists.
                nameIndex = (int) SECore.RANDOM(40.0f);
                unused = true;
                for (j=0;j<i;j++){
                    if (namesracing[j] == nameIndex) {
                        unused = false;
                        break;
                    }
                }
                if (unused) { break; }
            }
            namesracing[i] = nameIndex;
        }

        arrow = new CSEImage(CSETexture.Get("graphics/arrow.png"), 30, 30, false);
        // The arrow sits over the player's lane, 36 pixels per lane.
        arrow.SetBounds(5, 175 + (selectedHorse * 36), 60, 60);
        arrow.SetAnimation(true);
        raceDialog.AdoptChild(arrow);

        raceTimer = new CSETimer();
        raceTimer.SetOnTickEvent(new SECore.CSEEvent(){
            public void Process() {
                UpdateRace();
            }
        });
        raceDialog.AdoptChild(raceTimer);
        // One frame per tick, the same FRAME_DELAY that UpdateRace subtracts from PowerupTime.
        raceTimer.SetInterval(SECore.FRAME_DELAY);
        raceTimer.Disable();
        raceStarted = false;

        startRaceButton = new CSEImage(CSETexture.Get("graphics/buttonstartracing.png"));
        startRaceButton.SetBounds(556, 247, 222, 168);
        startRaceButton.AddHotspot(new TRect(0, 0, 222, 168), new SECore.CSEEvent(){
            public void Process() {
                StartTheRace();
            }
        });
        raceDialog.AdoptChild(startRaceButton);

        fullbar = new CSEImage(CSETexture.Get("graphics/progressindicator.jpg"), 8, 10, false);
        fullbar.SetCurrentFrame(0.0f);
        fullbar.SetBounds(0, 185, 800, 5);
        raceDialog.AdoptChild(fullbar);

        progress = new CSEImage(CSETexture.Get("graphics/progressindicator.jpg"), 8, 10, false);
        progress.SetCurrentFrame(1.0f);
        progress.SetBounds(0, 185, 800, 5);
        raceDialog.AdoptChild(progress);

        powerup = new CSEImage(CSETexture.Get("graphics/racepowerups.png"), 55, 54, true);
        powerup.SetBounds(728, 539, 55, 54);
        raceDialog.AdoptChild(powerup, true);

        powerup.AddHotspot(new TRect(0, 0, 55, 54), new SECore.CSEEvent(){
            public void Process() {
                ActivatePowerup();
            }
        });
        powerup.Disable();

        raceDialog.PopIn();

    }

    /**
     * Game loop step. It starts a requested feature, jackpot or race (the race 1750 ms later, with
     * the timer paused), or counts up a free-game retrigger. Otherwise it ends a finished feature
     * stage, refreshes the labels and the win counter, cycles the winning lines and re-enables or
     * auto-spins. It wraps up the feature once the counter has settled.
     */
    void GameTimerTick() {
        if (ActivateFeature) { InitializeFeature(); }
        else if (ActivateJackpot) { InitializeJackpot(); }
        else if (ActivateRace) {
            GameTimer.Disable();

            SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
                public void Process() {
                    InitializeRaceFeature();
                }
            }, 1750, false);

        }
        else if (FeatureActive && RemainingSpins < TargetSpins){
            // PlayBell limits the bell to the first tick of each count-up; it is rearmed when
            // TargetSpins is reached.
            if (PlayBell){
                PlayBell = false;
                SESound.PlaySoundFX("sounds/bell.ogg");
                SESound.PlaySoundFX("sounds/whinny1.ogg");
            }
            RemainingSpins += 0.10f;
            FreeGamesLabel.SetCaption(((int) RemainingSpins) + " " + SECore.GET_STRING("freeGames"));

            if (RemainingSpins >= TargetSpins){
                TargetSpins = -1;
                PlayBell = true;
            }
        }
        else {
            UpdateStats();
            if (featureStarted != 0){
                if (TPlatform.GetInstance().Timer() - featureStarted >= 3000){
                    FeatureScreenClick();
                }
            }
            else {
                // Free games are exhausted and the reels have settled. After the first stage the
                // bookie round starts; after later stages, FeatureStep 4 marks the end.
                if (FeatureActive && ((int) RemainingSpins) <= 0 && TargetSpins == -1 && FeatureStep < 4 && !reelSet.Running() && CanEnable) {
                    if (validPaylineCount != 0) { PaylineButtons[validPaylines[currentPayline]].SetFlashing(false); }
                    if (FeatureStep == 1) { InitializeBookieSpin(); return; } else { FeatureStep = 4; }
                }

                BetLabel.SetCaption(BetAmount[CurrentPlayerID]);

                if (FeatureActive && FeatureStep < 4) {
                    FreeGamesLabel.SetCaption(((int) RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
                    JackpotLabel.SetCaption(DailyDoubleJackpot);
                    MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + WinMultiplier);
                    UpgradeLabel.SetCaption(SECore.GET_STRING("upgrades") + " $" + UpgradeCash);
                }

                PrevWinnings = Winnings.value;

                // With the win counter on, winnings roll up to the new value; otherwise the value
                // is shown at once.
                if (winCounterOn[CurrentPlayerID] && Winnings.value != 0) {
                    WinningsCounter.SetTargetValue(Winnings.value);
                }
                else {
                    WinningsCounter.SetCurrentValue(Winnings.value);
                }

                // Lines are cycled only when more than one won, each shown for at least 3000 ms
                // and until its animation completes.
                if (validPaylineCount != 0 && FeatureStep < 4 && TPlatform.GetInstance().Timer() - paylineFlashTime > 3000 && validPaylineCount > 1 &&
                    reelSet.PaylineAnimationCompleted(validPaylines[currentPayline])){
                    reelSet.StopPaylineAnimation(validPaylines[currentPayline]);
                    PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
                    currentPayline = (currentPayline + 1) % validPaylineCount;
                    reelSet.AnimatePayline(validPaylines[currentPayline]);
                    PaylineButtons[validPaylines[currentPayline]].SetFlashing(true);
                    paylineFlashTime = (int) TPlatform.GetInstance().Timer();
                }

                // Example delays: 200 ms in ultra-fast mode. With the win counter on, 100 s while
                // it is still counting, which in effect waits for it to reach its target, then 500
                // ms.
                if (CanEnable && !spinButton.IsActive() && FeatureStep < 4 && !reelSet.Running()){
                    if (AutoPlay){
                        if (AutoClick){
                            long delay = 500;
                            if (ultraFastMode[CurrentPlayerID]){
                                delay = 200;
                            }
                            else {
                                if (winCounterOn[CurrentPlayerID]){
                                    if (WinningsCounter.GetTargetValue() != WinningsCounter.GetCurrentValue()){
                                        delay = 100000;
                                    }
                                    else {
                                        delay = 500;
                                    }
                                }
                            }
                            if ((TPlatform.GetInstance().Timer() - AutoClickStart) > delay){
                                EnableButtons();
                                SpinClick();
                            }
                        }
                        else {
                            AutoClick = true;
                            AutoClickStart = TPlatform.GetInstance().Timer();
                        }
                    }
                    else {
                        EnableButtons();
                        CanEnable = false;
                    }
                }

                // The feature is wound up only once the win counter has reached its target.
                if (FeatureStep == 4 && WinningsCounter.GetTargetValue() == WinningsCounter.GetCurrentValue()){
                    SESound.StopAllMusic();
                    DeactivateFeature();
                    if (Winnings.value > 0.0f && !FeatureActive){
                        gambleButton.SetActive();
                        rouletteButton.SetActive();
                    }

                    if (Winnings.value > 500000.0f && Winnings.value > PlayerHighScores[0]) { TriggerNewHighscoreDialog(); }
                    if (Winnings.value >= PlayerHighScores[9]) { UpdateHighScores(); }
                }
            }
        }
    }

    void HideCreditsScreen(){
        // A second tap while the credits slice away finds them already closed.
        if (CreditsScreen == null) return;
        // Resets the credits position so the next showing starts at the first category.
        CurrentCategory = 0;
        CurrentName = 0;
        CreditsScreen.PopOut();
        CreditsScreen.FadeBackground(0.5f, 1.0f);
        CreditsScreen = null;
        SECore.DestroyGameWindow(CreditsTimer);
        CreditsTimer = null;
        SECore.ResetActivityTimer();
    }

    /**
     * Menu idle logic: after 60 seconds without input it shows the high scores, then swaps them
     * for the credits, and stops cycling once the credits reach their end. A pending tutorial
     * request opens the tutorial here.
     */
    void MainMenuTimerTick() {
        if (ShowTutorial && !SECore.IsChild(TutorialDialog)) ShowFirstTutorial();
        ShowTutorial = false;
        UpdateStats();

        if (SECore.GetTimeSinceLastActivity() >= 60000) {
            if ((!SECore.IsChild(HighScores)) && (!SECore.IsChild(CreditsScreen)) && (!SECore.IsChild(OptionsScreen)) && (!SECore.IsChild(RulesDialog))) {
                ShowHighScores();
                SECore.ResetActivityTimer();
                return;
            } else if ((!SECore.IsChild(CreditsScreen)) && (!SECore.IsChild(OptionsScreen)) && (!SECore.IsChild(RulesDialog))) {
                HideHighScores();
                CreditsClick();
                SECore.ResetActivityTimer();
                return;
            } else {
                if ((CurrentCategory == CategoryCount - 1) && (CurrentName == NamesCount[CurrentCategory])) {
                    SECore.ResetActivityTimer();
                    return;
                }
            }
        }

        // Closes the credits once the last category has shown a full page of 15 and a second
        // passes without input.
        if ((CurrentCategory == CategoryCount - 1) && (CurrentName > 0) && (CurrentName % 15 == 0)) {
            if (SECore.GetTimeSinceLastActivity() >= 1000) {
                HideCreditsScreen();
            }
        }
    }

    /**
     * Destroying MainMenuTimer is what makes the rest of the code treat the screen as the game
     * screen. The fade calls ShowGameScreen when it finishes.
     */
    void PlayClick(){
        ShowTutorial = false;

        SECore.DestroyGameWindow(playButton); playButton = null;
        SECore.DestroyGameWindow(optionsButton); optionsButton = null;
        SECore.DestroyGameWindow(highScoresButton); highScoresButton = null;
        SECore.DestroyGameWindow(helpButton); helpButton = null;
        SECore.DestroyGameWindow(paytableButton); paytableButton = null;
        SECore.DestroyGameWindow(MainMenuTimer); MainMenuTimer = null;
        SESound.PlaySoundFX(MenuClickSound);

        CSEScreenFade menuFade = new CSEScreenFade();
        menuFade.SetFadeSpeed(0.033f);
        menuFade.SetOnFadeFinish(new SECore.CSEEvent(){
            public void Process() {
                ShowGameScreen();
            }
        });
        SECore.AdoptChild(menuFade);
    }

    /**
     * Slides the exit dialog away and leaves the game as it was.
     */
    void ContinueGame(){
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ExitGameDialog.FadeOut();
        ExitGameDialog.PopOut();
        ExitGameDialog.FadeBackground(0.5f, 1.0f);
        ExitGameDialog = null;
    }

    /**
     * Returns to the menu once the exit dialog's transition ends.
     */
    void QuitToMenu() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ExitGameDialog.FadeOut();
        ExitGameDialog.PopOut();
        ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent(){
            public void Process() {
                ReturnToMainMenu();
            }
        });
        ExitGameDialog.SetFadeSpeed(0.02f);
        ExitGameDialog.FadeBackground(0.5f, 1.0f);
        ExitGameDialog = null;
    }


	/**
	 * Builds the exit dialog only if none is showing. Quit to menu is offered only in the game
	 * screen; continue and quit game are always present.
	 */
	void ExitClick() {
		if (!SECore.IsChild(ExitGameDialog)) {

			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			ExitGameDialog = new CSEDialog(true);
			ExitGameDialog.SetBounds (-382, 107, 382, 385);
			ExitGameDialog.SetBorder (10,10);
			ExitGameDialog.SetModal(true);
			ExitGameDialog.SetAutoDelete();
			SECore.AdoptChild(ExitGameDialog);

			CSEImage dialogBack = new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
			dialogBack.SetBounds (0, 0, 382, 385);
			dialogBack.SetShadow(true);

			CSEButton quitToMenu = null;
			if (!SECore.IsChild(MainMenuTimer)) {
				quitToMenu = new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
				quitToMenu.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
				quitToMenu.SetNormalID (0);
				quitToMenu.SetDisabledID (0);
				quitToMenu.SetMouseoverID(0);
				quitToMenu.SetMousedownID(1);
				quitToMenu.SetBounds (70, 133, 250, 84);
				quitToMenu.SetonClick(new SECore.CSEEvent() {
					public void Process() {
						QuitToMenu();
					}
				});
			}

			CSEButton continueGame = new CSEButton(CSETexture.Get("graphics/continuegame.png"));
			continueGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
			continueGame.SetNormalID (0);
			continueGame.SetDisabledID (0);
			continueGame.SetMouseoverID(0);
			continueGame.SetMousedownID(1);
			continueGame.SetBounds (70, 50, 250, 84);
			continueGame.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ContinueGame();
				}
			});

			CSEButton terminateGame = new CSEButton(CSETexture.Get("graphics/quitgame.png"));
			terminateGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
			terminateGame.SetNormalID (0);
			terminateGame.SetMouseoverID(0);
			terminateGame.SetMousedownID(1);
			terminateGame.SetDisabledID (2);
			terminateGame.SetBounds (70, 215, 250, 84);
			terminateGame.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ExitGame();
				}
			});

			ExitGameDialog.AdoptChild(dialogBack);
			if (!SECore.IsChild(MainMenuTimer))
				ExitGameDialog.AdoptChild(quitToMenu);
			ExitGameDialog.AdoptChild(continueGame);
			ExitGameDialog.AdoptChild(terminateGame);

			ExitGameDialog.SetPopupSpeed (27);
			ExitGameDialog.SetTargetCoordinate (209.0f);
			ExitGameDialog.FadeIn();
			ExitGameDialog.PopIn();
			ExitGameDialog.FadeBackground();
		}
	}

	/**
	 * Builds the options dialog afresh each time; SetOptionScreenValues then copies the current
	 * player's settings into the controls.
	 */
	void OptionsClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
		OptionsBackground.SetBounds (0, 0, 800, 591);
		OptionsBackground.SetShadow();

		CSETexture checkBox = CSETexture.Get("graphics/optionscheckbox.png");

		WinCounterOn  = new CSECheckBox();
		WinCounterOn.SetCheckBoxImage(checkBox, 0, 0);
		WinCounterOn.SetBounds (28,  324, 71, 71);
		WinCounterOn.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				WinCounterOnClick();
			}
		});

		Play5Reel  = new CSECheckBox();
		Play5Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play5Reel.SetBounds (28,  408, 71, 71);
		Play5Reel.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				Play5ReelClick();
			}
		});

		Play6Reel  = new CSECheckBox();
		Play6Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6Reel.SetBounds (402,  408, 71, 71);
		Play6Reel.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				Play6ReelClick();
			}
		});


		LowPayout  = new CSECheckBox();
		LowPayout.SetCheckBoxImage(checkBox, 0, 0);
		LowPayout.SetBounds (28,  242, 71, 71);
		LowPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				LowPayoutOnClick();
			}
		});

		MediumPayout  = new CSECheckBox();
		MediumPayout.SetCheckBoxImage(checkBox, 0, 0);
		MediumPayout.SetBounds (234,  242, 71, 71);
		MediumPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				MediumPayoutOnClick();
			}
		});

		DreamPayout  = new CSECheckBox();
		DreamPayout.SetCheckBoxImage(checkBox, 0, 0);
		DreamPayout.SetBounds (530,  242, 71, 71);
		DreamPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				DreamPayoutOnClick();
			}
		});


		CloseOptions = new CSEButton();
		CloseOptions.SetBoundsRect (570, 479, 735, 548);
		CloseOptions.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				HideOptionsScreen();
			}
		});

		ShowStats = new CSEButton();
		ShowStats.SetBoundsRect (315, 479, 544, 548);
		ShowStats.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				ShowStatsScreen();
			}
		});

		ResetBalance = new CSEButton();
		ResetBalance.SetBoundsRect (56, 479, 287, 548);
		ResetBalance.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				BankMyWinsClick();
			}
		});

		MusicVolume = new CSESlider();
		MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		MusicVolume.SetMaxPosition(100);
		MusicVolume.SetBounds (390, 112, 345, 78);
		MusicVolume.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				MusicVolumeOnClick();
			}
		});

		SoundVolume = new CSESlider();
		SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		SoundVolume.SetMaxPosition(100);
		SoundVolume.SetBounds (390, 39, 345, 78);
		SoundVolume.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				SoundVolumeOnClick();
			}
		});


		OptionsScreen = new CSEDialog(true);
		OptionsScreen.SetModal(true);
		OptionsScreen.SetAutoDelete();
		OptionsScreen.SetBounds(0, -591, 800, 591);
		SECore.AdoptChild(OptionsScreen);

		OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		OptionsScreen.SetTargetCoordinate(5);
		OptionsScreen.SetPopupSpeed (35);

		OptionsScreen.AdoptChild(OptionsBackground);
		OptionsScreen.AdoptChild(WinCounterOn);
		OptionsScreen.AdoptChild(Play5Reel);
		OptionsScreen.AdoptChild(LowPayout);
		OptionsScreen.AdoptChild(MediumPayout);
		OptionsScreen.AdoptChild(Play6Reel);
		OptionsScreen.AdoptChild(DreamPayout);
		OptionsScreen.AdoptChild(CloseOptions);
		OptionsScreen.AdoptChild(ShowStats);
		OptionsScreen.AdoptChild(ResetBalance);
		OptionsScreen.AdoptChild(MusicVolume);
		OptionsScreen.AdoptChild(SoundVolume);

		SetOptionScreenValues();

		OptionsScreen.PopIn();
	}

	void ShowCreditsName(CSEEmitter emitter) {
		int labelID = CurrentName % 15;

		// The extra NamesCount / 15 allows for the repeated titles.
		if (CurrentName < NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15) {
			CreditsNamesLabels[labelID].Enable();
			if (labelID == 0) { // insert category name
				CreditsNamesLabels[labelID].SetColor (1,1,0, 0);
				CreditsNamesLabels[labelID].SetCaption (CreditsNames[CurrentCategory][0]);
			} else {
				int nameID = CurrentName - CurrentName / 15;
				CreditsNamesLabels[labelID].SetCaption(CreditsNames[CurrentCategory][nameID]);
			}
		}
		CurrentName++;
		if (labelID == 14) {
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	/**
	 * Once the previous page's fireworks are gone, it moves to the next category after the last
	 * name and clears the labels. It then starts a new fire trail that calls ShowCreditsName at
	 * each of its 15 steps.
	 */
	void OnCreditsTimerTick() {
		if (!SECore.IsChild(CreditsFireworks)) {
			if (CurrentName >= NamesCount[CurrentCategory]) {
				CurrentName = 0;
				CurrentCategory = (CurrentCategory + 1) % (CategoryCount);
			}

			for (int i = 0; i < 15; i++)
				CreditsNamesLabels[i].Disable();

			CreditsFireworks = new CSEFireworks();
			CreditsScreen.AdoptChild(CreditsFireworks);

			// display fireworks effects
			TVec2 fireOrigin = new TVec2(300.0f, 70.0f);
			TVec2 fireLeft = new TVec2(-280.0f, 0.0f);
			TVec2 fireRight = new TVec2(280.0f, 0.0f);
			TVec2 fireTop = new TVec2(0.0f, 0.0f);
			TVec2 fireBottom = new TVec2(0.0f, 420.0f);

			CreditsEmitter = CreditsFireworks.GenerateFire(fireOrigin, fireLeft, fireRight, 50.0f, sparksGraphic,
					fireTop, fireBottom, 15);
			CreditsEmitter.SetLifetime(1000000);
			CreditsEmitter.SetParticleLifetime(250.0f);
			CreditsEmitter.SetMaxParticles(400);
			CreditsEmitter.SetBurstCount(20);
			CreditsEmitter.SetPathSpeed(0.2f);
			CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() { 
				public void Process (CSEEmitter emitter) {
					ShowCreditsName(emitter);
				}
			});
		}
	}

	/**
	 * Starts the credits once slice 4 lands. The first page begins at once rather than after the
	 * first 2000 ms tick.
	 */
	void OnCreditsSliceLand(int sliceID) {
		if (sliceID == 4) {
			CreditsScreen.FadeBackground();

			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new SECore.CSEEvent() {
				public void Process() {
					OnCreditsTimerTick();
				}
			});

			for (int i = 0; i < 15; i++) {
				CreditsScreen.AdoptChild(CreditsNamesLabels[i]);
			}

			CurrentCategory = 0; CurrentName = 0;
			OnCreditsTimerTick();
		}
	}

	/**
	 * The labels are created here but adopted by the dialog only when the slices land.
	 */
	void CreditsClick() {
		// check whether credits not empty and not already shown
		if (CategoryCount == 0 || SECore.IsChild (CreditsScreen))
			return;

		CurrentCategory = 0; CurrentName = 0;

		CreditsScreen = new CSESlicedDialog();
		CreditsScreen.SetBounds(100, 50, 600, 500);
		CreditsScreen.SetOnSliceBouncedBack (new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnCreditsSliceLand(reelID);
			}
		});
		CreditsScreen.SetBorder(10,10);
		SECore.AdoptChild(CreditsScreen);

		CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
		CreditsBackground.SetBounds (0, 0, 600, 500);
		CreditsBackground.SetShadow();

		CSELabel title = new CSELabel();
		title.SetCaptionAutoFormat(false);
		title.SetCaption(SECore.GET_STRING("credits_title"));
		title.SetFont(VerdanaMed, 24);
		title.SetBounds(15, 17, 240, 28);

		for (int i = 0; i < 15; i++) {
			CreditsNamesLabels[i] = new CSELabel("");
			CreditsNamesLabels[i].SetFont(VerdanaMed, 28);
			CreditsNamesLabels[i].SetBounds(50, i * 27 + 60, 300, 30);
		}

		TRect area = new TRect (230,  438, 376, 475);
		CreditsBackground.RemoveHotspot(0);
		CreditsBackground.AddHotspot(area, new SECore.CSEEvent() {
			public void Process() {
				HideCreditsScreen();
			}
		});

		CreditsScreen.AdoptChild(CreditsBackground);
		CreditsScreen.AdoptChild(title);

		// Picks one of the eight slice directions at random.
		CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue( (int) SECore.RANDOM(8)));
		CreditsScreen.PopIn();

		currentCreditsSlice = 0;
	}

	void HighScoresClick() {
		SESound.PlaySoundFX(MenuClickSound);
		ShowHighScores();
	}

	void HideStatsScreen() {
		StatsScreen.PopOut();
		StatsScreen.FadeBackground(0.5f, 1);
		StatsScreen = null;
	}


	/**
	 * Built only when not already open. The session time is split into hours, minutes and seconds,
	 * each padded to two digits, so 3725000 ms shows as 01:02:05.
	 */
	void ShowStatsScreen(){

		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		if(StatsScreen == null){			
			StatsScreen = new CSEDialog(true);					
			StatsScreen.SetBounds(100,-500,600,500);
			StatsScreen.SetTargetCoordinate(50);
			StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			StatsScreen.SetPopupSpeed(20);
			SECore.AdoptChild(StatsScreen);															
			StatsScreen.SetModal(true);	
			StatsScreen.SetAutoDelete();			

			final CSEImage statsBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			final CSELabel title = new CSELabel();
			title.SetCaptionAutoFormat(false);
			title.SetCaption(SECore.GET_STRING("stats_title"));
			title.SetFont(VerdanaMed, 24);
			title.SetBounds(15,17,240,28);
			
			StatsScreen.AdoptChild(statsBack);
			StatsScreen.AdoptChild(title);

			statsBack.SetBounds(0,0,600,500);
			TRect closeArea = new TRect(230,438,376,475);
			statsBack.AddHotspot(closeArea,new SECore.CSEEvent() {	
				@Override
				public void Process() { 				
					HideStatsScreen();					
				}
			});	
			
			float labelTop = 60;
			float labelStep = 25;
			float itemLeft = 30;
			float valueLeft = 300;
				
			CSELabel balanceLabel = new CSELabel();
			balanceLabel.SetFont(VerdanaMed, 28);
			balanceLabel.SetCaption(SECore.GET_STRING("stats_balance")+" :");
			balanceLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(balanceLabel);
			
			CSELabel balanceValue = new CSELabel();
			balanceValue.SetFont(VerdanaMed, 28);
			balanceValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(balanceValue);
			//UPdate the balance change
			balanceValue.SetCaptionAutoFormat();
			balanceValue.SetCaption(BankBalance[CurrentPlayerID]);				
					
			labelTop = labelTop+labelStep;
			
			CSELabel creditsLabel = new CSELabel();
			creditsLabel.SetFont(VerdanaMed, 28);
			creditsLabel.SetCaption(SECore.GET_STRING("stats_credits")+" :");
			creditsLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(creditsLabel);
			
			CSELabel creditsValue = new CSELabel();
			creditsValue.SetFont(VerdanaMed, 28);
			creditsValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(creditsValue);
			creditsValue.SetCaptionAutoFormat();
			creditsValue.SetCaption(Score[CurrentPlayerID]);
						
			labelTop = labelTop+labelStep;
			
			CSELabel spendingsLabel = new CSELabel();
			spendingsLabel.SetFont(VerdanaMed, 28);
			spendingsLabel.SetCaption(SECore.GET_STRING("stats_spendings")+" :");
			spendingsLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(spendingsLabel);  
			
			CSELabel spendingsValue = new CSELabel();
			spendingsValue.SetFont(VerdanaMed, 28);
			spendingsValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(spendingsValue);
			spendingsValue.SetCaptionAutoFormat();
			spendingsValue.SetCaption(SessionSpendings[CurrentPlayerID]); 
			
			labelTop = labelTop+labelStep;
			
			CSELabel winLabel = new CSELabel();
			winLabel.SetFont(VerdanaMed, 28);
			winLabel.SetCaption(SECore.GET_STRING("stats_win")+" :");
			winLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(winLabel);   
			
			CSELabel winValue = new CSELabel();
			winValue.SetFont(VerdanaMed, 28);
			winValue.SetCaptionAutoFormat();
			winValue.SetCaption(SessionWins[CurrentPlayerID]);
			winValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(winValue);
			
			labelTop = labelTop+labelStep;
	
			CSELabel runtimeLabel = new CSELabel();
			runtimeLabel.SetFont(VerdanaMed, 28);
			runtimeLabel.SetCaption(SECore.GET_STRING("stats_runtime")+" :");
			runtimeLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(runtimeLabel);   
			
			CSELabel runtimeValue = new CSELabel();
			runtimeValue.SetFont(VerdanaMed, 28);
			
			String hours = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/3600000));
			String minutes = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/60000%60));
			String seconds = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/1000%60));
					
			if(hours.length() < 2)   hours = "0"+hours;
			if(minutes.length() < 2) minutes = "0"+minutes;
			if(seconds.length() < 2) seconds = "0"+seconds;
			
			runtimeValue.SetCaption(hours+":"+minutes+":"+seconds);
			runtimeValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(runtimeValue);
			
			labelTop = labelTop+labelStep+20;					
			
			CSELabel playedLabel = new CSELabel();
			playedLabel.SetFont(VerdanaMed, 28);
			playedLabel.SetCaption(SECore.GET_STRING("stats_played")+" :");
			playedLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(playedLabel);   
			
			CSELabel playedValue = new CSELabel();
			playedValue.SetFont(VerdanaMed, 28);
			playedValue.SetCaption(GamesPlayed[CurrentPlayerID]);
			playedValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(playedValue);
			
			labelTop = labelTop+labelStep;
			
			CSELabel featuresLabel = new CSELabel();
			featuresLabel.SetFont(VerdanaMed, 28);
			featuresLabel.SetCaption(SECore.GET_STRING("stats_features")+" :");
			featuresLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(featuresLabel);   
			
			CSELabel featuresValue = new CSELabel();
			featuresValue.SetFont(VerdanaMed, 28);
			featuresValue.SetCaption(FeaturesPlayed[CurrentPlayerID]+" (Av. "+AverageFeatureSpins[CurrentPlayerID]+" spins)");
			featuresValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(featuresValue);
			
			labelTop = labelTop+labelStep;
			
			CSELabel lastLabel = new CSELabel();
			lastLabel.SetFont(VerdanaMed, 28);
			lastLabel.SetCaption(SECore.GET_STRING("stats_last")+" :");
			lastLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(lastLabel);   
			
			CSELabel lastValue = new CSELabel();
			lastValue.SetFont(VerdanaMed, 28);
			lastValue.SetCaption(LastFeatureSpins[CurrentPlayerID]);
			lastValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(lastValue);	

			labelTop = labelTop+labelStep;
			
			CSELabel historicalLabel = new CSELabel();
			historicalLabel.SetFont(VerdanaMed, 28);
			historicalLabel.SetCaption(SECore.GET_STRING("stats_historical")+" :");
			historicalLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(historicalLabel);
			
			CSELabel historicalValue = new CSELabel();
			historicalValue.SetFont(VerdanaMed, 28);
			historicalValue.SetCaptionAutoFormat();
			historicalValue.SetCaption(PlayerHighScores[0]);
			historicalValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(historicalValue);	
			
			labelTop = labelTop+labelStep;
			
			CSELabel dblWonLabel = new CSELabel();
			dblWonLabel.SetFont(VerdanaMed, 28);
			dblWonLabel.SetCaption(SECore.GET_STRING("stats_dblwon")+" :");
			dblWonLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblWonLabel);	  
			
			CSELabel dblWonValue = new CSELabel();
			dblWonValue.SetFont(VerdanaMed, 28);
			dblWonValue.SetCaption(DoubleupsWon[CurrentPlayerID].value);
			dblWonValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblWonValue);	
			
			labelTop = labelTop+labelStep;
			
			CSELabel dblLostLabel = new CSELabel();
			dblLostLabel.SetFont(VerdanaMed, 28);
			dblLostLabel.SetCaption(SECore.GET_STRING("stats_dbllost")+" :");
			dblLostLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblLostLabel);	
			
			CSELabel dblLostValue = new CSELabel();
			dblLostValue.SetFont(VerdanaMed, 28);
			dblLostValue.SetCaption(DoubleupsLost[CurrentPlayerID].value);
			dblLostValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblLostValue);		
			
			labelTop = labelTop+labelStep+20;
			
			CSELabel largestLabel = new CSELabel();
			largestLabel.SetFont(VerdanaMed, 28);
			largestLabel.SetCaption(SECore.GET_STRING("stats_largest")+" :");
			largestLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(largestLabel);	
			
			CSELabel largestValue = new CSELabel();
			largestValue.SetFont(VerdanaMed, 28);
			largestValue.SetCaptionAutoFormat();
			largestValue.SetCaption(LargestWin[CurrentPlayerID]);
			largestValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(largestValue);		
			
			labelTop = labelTop+labelStep;
			
			CSELabel maxFeatureLabel = new CSELabel();
			maxFeatureLabel.SetFont(VerdanaMed, 28);
			maxFeatureLabel.SetCaption(SECore.GET_STRING("stats_maxfeature")+" :");
			maxFeatureLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(maxFeatureLabel);	
			
			CSELabel maxFeatureValue = new CSELabel();
			maxFeatureValue.SetFont(VerdanaMed, 28);
			maxFeatureValue.SetCaptionAutoFormat();
			maxFeatureValue.SetCaption(LargestFeatureWin[CurrentPlayerID]);
			maxFeatureValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(maxFeatureValue);	
			
			labelTop = labelTop+labelStep;			
			
			StatsScreen.PopIn();							
			StatsScreen.FadeBackground(1,0.25f,0.025f);					
		}		
	}			
	
	void HideShortcutsScreen(){
		ShortcutsScreen.PopOut();
		ShortcutsScreen.FadeOut();						
		ShortcutsScreen.FadeBackground(0.5f,1);	
		ShortcutsScreen = null;						
	}	
	
	void ShowShortcutsScreen(){
						
		// Built only while no shortcuts screen is open; a tap anywhere on it closes it.
		if(ShortcutsScreen == null){							
			ShortcutsScreen = new CSEDialog(true);
			ShortcutsScreen.SetModal(true);	
			ShortcutsScreen.SetAutoDelete();					
			ShortcutsScreen.SetBounds(97,-511,605,511);
			ShortcutsScreen.SetTargetCoordinate(45);
			ShortcutsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			ShortcutsScreen.SetPopupSpeed(20);
			SECore.AdoptChild(ShortcutsScreen);			
			
			CSEImage screenBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			screenBack.SetBounds(0,0,605,511);
			TRect fullArea = new TRect(0,0,605,511);
			screenBack.AddHotspot(fullArea,new SECore.CSEEvent() {	
				@Override
				public void Process() { 				
					HideShortcutsScreen();					
				}
			});
			
			CSELabel title = new CSELabel();
			title.SetCaptionAutoFormat(false);
			title.SetCaption(SECore.GET_STRING("shortcuts_title"));
			title.SetFont(VerdanaMed, 24);
			title.SetBounds(15,17,240,28);					
			
			CSELabel subtitle1 = new CSELabel();
			subtitle1.SetCaptionAutoFormat(false);
			subtitle1.SetCaption(SECore.GET_STRING("shortcuts_subtitle1"));
			subtitle1.SetFont(OptionsFont, 18);
			subtitle1.SetAlignment(CSEFont.Text_AlignCenter);
			subtitle1.SetBounds(0,50,605,18);		
						
			CSELabel subtitle2 = new CSELabel();
			subtitle2.SetCaptionAutoFormat(false);
			subtitle2.SetCaption(SECore.GET_STRING("shortcuts_subtitle2"));
			subtitle2.SetFont(OptionsFont, 18);
			subtitle2.SetAlignment(CSEFont.Text_AlignCenter);
			subtitle2.SetBounds(0,230,605,18);		
						
			CSELabel set1 = new CSELabel();
			set1.SetCaptionAutoFormat(false);
			set1.SetCaption(SECore.GET_STRING("shortcuts_set1"));
			set1.SetFont(OptionsFont, 18);
			set1.SetColor(1, 1, 0, 0);	
			set1.SetBounds(190,75,50,144);		
						
			CSELabel actions1 = new CSELabel();
			actions1.SetCaptionAutoFormat(false);
			actions1.SetCaption(SECore.GET_STRING("shortcuts_actions1"));
			actions1.SetFont(OptionsFont, 18);
			actions1.SetBounds(250,75,50,144);	
			
			CSELabel set2 = new CSELabel();
			set2.SetCaptionAutoFormat(false);
			set2.SetCaption(SECore.GET_STRING("shortcuts_set2"));
			set2.SetFont(OptionsFont, 18);
			set2.SetColor(1, 1, 0, 0);	
			set2.SetBounds(190,260,50,234);		
						
			CSELabel actions2 = new CSELabel();
			actions2.SetCaptionAutoFormat(false);
			actions2.SetCaption(SECore.GET_STRING("shortcuts_actions2"));
			actions2.SetFont(OptionsFont, 18);
			actions2.SetBounds(250,260,50,234);
									
			CSELabel closetext = new CSELabel();
			closetext.SetCaptionAutoFormat(false);
			closetext.SetCaption(SECore.GET_STRING("close_dialog"));
			closetext.SetFont(OptionsFont, 18);
			closetext.SetAlignment(CSEFont.Text_AlignCenter);
			closetext.SetColor(1, 1, 0, 0);	
			closetext.SetBounds(0,489,605,18);								
						
			ShortcutsScreen.AdoptChild(screenBack);	
			ShortcutsScreen.AdoptChild(title);
			ShortcutsScreen.AdoptChild(subtitle1);
			ShortcutsScreen.AdoptChild(subtitle2);
			ShortcutsScreen.AdoptChild(set1);
			ShortcutsScreen.AdoptChild(actions1);
			ShortcutsScreen.AdoptChild(set2);
			ShortcutsScreen.AdoptChild(actions2);
			ShortcutsScreen.AdoptChild(closetext);
			
			ShortcutsScreen.PopIn();						
			ShortcutsScreen.FadeIn();						
			ShortcutsScreen.FadeBackground(1,0.5f);					
		}							
	}		
	
	/**
	 * Drops loaded fonts, textures and credits data at shutdown.
	 */
	void FreeResources(){
		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		CategoryCount = 0; 
		CategoryCapacity =0; 
		
		ArialBig 		= null;
		ArialMed 		= null;
		ArialSmall 		= null;
		VerdanaBig 		= null;		
		VerdanaMed 		= null;		
		VerdanaSmall 	= null;		
		OptionsFont 	= null;
		particleGraphic = null;
		starGraphic		= null;
		sparksGraphic	= null;
		brightStar		= null;	
	}
	
	/**
	 * Shows the new per-line bet on FreeGamesLabel and updates the bet buttons at either end of
	 * the range.
	 */
	void UpdateBetChangedText(int oldamount){
		if(BetAmount[CurrentPlayerID] != oldamount){
			String caption;

			if(BetAmount[CurrentPlayerID] > oldamount){
				
				// Example: a bet of 5 on 25 lines reads $0.2 per line.
				caption = "BET INCREASED TO $"+BetAmount[CurrentPlayerID]/reelSet.GetPaylineCount()+" PER LINE, "+"PLAYING "+ reelSet.GetPaylineCount() +" LINES"; 
			}
			else{
				caption = "BET DECREASED TO $"+BetAmount[CurrentPlayerID]/reelSet.GetPaylineCount()+" PER LINE, "+"PLAYING "+ reelSet.GetPaylineCount() +" LINES"; 
			}			
			
			FreeGamesLabel.SetCaption(caption);
			
			if(BetAmount[CurrentPlayerID] < 500){
				betUpButton.SetActive();
			}
			else{
				betUpButton.SetActive(false);
			}
			
			if(BetAmount[CurrentPlayerID] > 1){
				betDownButton.SetActive();
			}
			else{
				betDownButton.SetActive(false);
			}			
		}						
	}
	
	/**
	 * Sets the lowest level, lines × 4 × 0.01, which is 1.0 with 25 lines. When that exceeds the
	 * pay level's MaxBet, the bet is set to MaxBet, and the label, sound and button wiring stay as
	 * they were.
	 */
	void Bet10Click(){
		if(!FeatureActive){
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 4 * 0.01f;
			
			if(BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]){
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];				
			}
			else{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				betUpButton.SetonClick(new SECore.CSEEvent() {
					
					@Override
					public void Process() {
						Bet100Click();
					}
				});
				
				betDownButton.SetonClick(new SECore.CSEEvent() {
					
					@Override
					public void Process() {
						Bet10Click();
					}
				});
				
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
			}			
		}		
	}


	/**
	 * Level lines × 20 × 0.01, which is 5 with 25 lines; same clamp rule as Bet10Click.
	 */
	void Bet100Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 20 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet200Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet10Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	/**
	 * Level lines × 80 × 0.01, which is 20 with 25 lines.
	 */
	void Bet200Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 80 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet100Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	/**
	 * Level lines × 400 × 0.01, which is 100 with 25 lines.
	 */
	void Bet500Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 400 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet200Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	/**
	 * Level lines × 800 × 0.01, which is 200 with 25 lines.
	 */
	void Bet1000Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 800 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet500Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	/**
	 * Level lines × 1200 × 0.01, which is 300 with 25 lines.
	 */
	void Bet1500Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 1200 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1000Click();
					}
				});
			}
		}
	}

	/**
	 * Level lines × 1600 × 0.01, which is 400 with 25 lines.
	 */
	void Bet2000Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 1600 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1500Click();
					}
				});
			}
		}
	}

	/**
	 * Level lines × 2000 × 0.01, which is 500 with 25 lines, the top level; the up button points
	 * back to this same level.
	 */
	void Bet2500Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 2000 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2000Click();
					}
				});
			}
		}
	}

	/**
	 * In the game screen it opens only outside the feature and with the reels idle, sliding in
	 * from the right, and a right swipe then closes it. At the menu it drops in from the top.
	 */
	void PaytableClick() {
		if (!SECore.IsChild(MainMenuTimer)) {
			if ((!FeatureActive) && ((!reelSet.IsEnabled()) || 
				(!reelSet.Running()))) {
				PaytableDialog.SetBounds(800, 0, 800, 600);
				PaytableDialog
					.SetMovingDirection(
							CSEDialog.DialogDirection.Dialog_RightToLeft);
				PaytableDialog.SetTargetCoordinate(0.0F);
				PaytableDialog.BringToFront();
				PaytableDialog.PopIn();
				PaytableDialog.FadeIn();
				TPlatform.GetInstance().SetOnSwipeFromRight(
					new TEventHandler() {
						@Override
						public void Process() {
							SlotsGame.this.RemovePaytable();
						}
					});
			}
		} else {
			PaytableDialog.SetBounds(0, -600, 800, 600);
			PaytableDialog
				.SetMovingDirection(
						CSEDialog.DialogDirection.Dialog_TopToBottom);
			PaytableDialog.SetTargetCoordinate(0.0F);
			PaytableDialog.BringToFront();
			PaytableDialog.PopIn();
			PaytableDialog.FadeIn();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
		}
	}

	/**
	 * In the game screen, restores the swipe-to-open handler before sliding the table away.
	 */
	void RemovePaytable() {
		if (!SECore.IsChild(MainMenuTimer)) {
			TPlatform.GetInstance().SetOnSwipeFromRight(
				new TEventHandler() {
					@Override
					public void Process() {
						SlotsGame.this.PaytableClick();
					}
				});
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		PaytableDialog.PopOut();
		PaytableDialog.FadeOut();
		SECore.DestroyGameWindow(hidePaytableFireworks);
		hidePaytableFireworks = null;
		SECore.DestroyGameWindow(gameRulesFireworks);
		gameRulesFireworks = null;
	}

	/**
	 * One-shot: clears its own handler, so later transitions of the dialog stay silent.
	 */
	void DoubleupShows() {
		DoubleUpDialog.SetOnTransitionEnd(null);
		SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
	}

	/**
	 * Opens the card double-up unless autoplay is on. The win counter first snaps to its target,
	 * so the shown amount is the stake. Winnings is handed over by reference, and the game timer
	 * stays paused until UnloadGambles.
	 */
	void GambleClick() {
		if (!AutoPlay) {
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			DoubleUpDialog.SetBounds(0, -600, 800, 600);
			DoubleUpDialog.BringToFront();
			DoubleUpDialog.PopIn();
			DoubleUpDialog.FadeIn();
			DoubleUpDialog.Enable();
			DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					SlotsGame.this.DoubleupShows();
				}
			});
			DoubleUpDialog.SetModal(true);
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			DoubleUp.BringToFront();
			DoubleUp.Gamble(Winnings);
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			GameTimer.Disable();
		}
	}

	void RouletteClick() {
		if (!AutoPlay) {
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			RouletteDialog.SetBounds(0, -600, 800, 600);
			RouletteDialog.SetTargetCoordinate(0.0F);
			RouletteDialog.Enable();
			RouletteDialog.BringToFront();
			RouletteDialog.PopIn();
			RouletteDialog.FadeIn();
			RouletteDialog.SetModal(true);
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			Roulette.Gamble(Winnings);
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			GameTimer.Disable();
		}
	}

	/**
	 * During the feature, only the remembered state flips, taking effect when the feature ends.
	 * Otherwise autoplay toggles now and, when switched on with the spin button live, spins at
	 * once.
	 */
	void AutoplayClick() {
		if (FeatureActive) {
			AutoplayWasDown = (!AutoplayWasDown);
			if (AutoplayWasDown) {
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			} else {
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		} else {
			AutoPlay = (!AutoPlay);
			if ((AutoPlay) && (spinButton.IsActive())) {
				SpinClick();
			}
			if (AutoPlay) {
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			} else {
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}
	}

	/**
	 * Starts a spin; with a gamble dialog open it only delays autoplay by a second. It does
	 * nothing while the timer is paused, the paytable or tutorial is open, or the feature has no
	 * spins left. The base game banks the last winnings, saves and charges the bet; the feature
	 * uses a free game and may add feature symbols. Then it spins, resets per-spin state and
	 * disables the buttons.
	 */
	void SpinClick() {
		if ((!DoubleUpDialog.IsEnabled()) && (!RouletteDialog.IsEnabled())) {
			if ((!GameTimer.IsEnabled()) || (PaytableDialog.IsEnabled()) || 
				(TutorialDialog != null)) {
				return;
			}
			if ((FeatureActive) && ((int) RemainingSpins <= 0)) {
				spinButton.SetActive(false);
				return;
			}
			// A new spin dismisses a high-score dialog that is still showing.
			if (SECore.IsChild(NewHighScoreDialog)) {
				NewHighScoreDialog.PopOut();
				NewHighScoreDialog.FadeOut();
				NewHighScoreDialog = null;
			} else {
				NewHighScoreDialog = null;
			}
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			for (int i = 0; i < ItemSize.WIN_MUSIC_COUNT; i++) {
				SESound.StopMusic(WinMusic[i]);
			}
			if (!FeatureActive) {
				FreeGamesLabel.SetCaption("");
				WinningsCounter.SetCurrentValue(0.0D);
				WinningsCounter.SetTargetValue(0.0D);
				Score[CurrentPlayerID] += Winnings.value;
				SessionWins[CurrentPlayerID] += Winnings.value;
				// Only the binary game data is written after each banked win; scores and options
				// are not.
				SaveGameData(false, false);
				Winnings.value = 0.0F;
			} else {
				WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
				if (FeatureStep >= 4) {
					return;
				}
				RemainingSpins -= 1.0F;
				FreeGamesLabel.SetCaption((int) RemainingSpins + " " + SECore.GET_STRING("freeGames"));
			}
			// Any reel still running from the previous spin is stopped before the new one starts.
			while (reelSet.Running()) {
				reelSet.Stop();
				reelSet.TerminateAnimations();
			}
			if (!FeatureActive) {
				Score[CurrentPlayerID] -= BetAmount[CurrentPlayerID];
				// A balance that goes negative borrows ten bets. Example: Score 3 and bet 5 give
				// −2 + 50 = 48, and BankBalance drops by 50.
				if (Score[CurrentPlayerID] < 0.0F) {
					SESound.PlaySoundFX("sounds/cash.ogg");
					Score[CurrentPlayerID] += BetAmount[CurrentPlayerID] * 
							10.0F;
					BankBalance[CurrentPlayerID] -= BetAmount[CurrentPlayerID] * 
							10.0F;
				}
				SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];
				ScoreLabel.SetCaption(Score[CurrentPlayerID]);
			}
			reelSet.DeleteAllOverlays();
			if (FullRandomize) {
				reelSet.RandomizeReels();
				FullRandomize = false;
			} else {
				reelSet.RandomizeReelsBack();
			}
			int i;
			// During the feature, extra wildcards and quinella/quadrella symbols are placed on the reels
			if (FeatureActive) {
				for (i = 0; i < reelSet.GetReelCount(); i++) {
					// Each reel gets a feature wildcard at the same offset that Spin uses for it
					// below, when mRANDOM() % 20 is below the pay level's MaxWildcards.
					if (SECore.mRANDOM() % 20.0F < 
						ItemSize.MaxWildcards[ItemSize.PayLevel]) {
						reelSet.SetReelItem(i, i * 9 + ItemSize.REEL1MOVE, 13);
					}
				}
				// In the first stage the ×2 symbols go on reel 1 and the second-to-last reel; in
				// the 15-game stage they go on every inner reel. Positions already holding a
				// feature wildcard are avoided.
				if ((FeatureStep == 1) || (FeatureStep == 2)) {
					for (i = 0; i < ItemSize.MaxQuinella[ItemSize.PayLevel]; 
							i++) {
						if (FeatureStep == 1) {
							int position;
							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(1, position) == 13);
							reelSet.SetReelItem(1, position, 14);

							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(
									reelSet.GetReelCount() - 2, position) == 13);
							reelSet.SetReelItem(reelSet.GetReelCount() - 2,
									position, 14);
						} else {
							for (int j = 1; j < reelSet.GetReelCount() - 1; j++) {
								int position;
								do {
									position = (int) SECore.RANDOM(reelSet.GetReelHeight());
								} while (reelSet.GetSymbolID(j, position) == 13);
								reelSet.SetReelItem(j, position, 14);
							}
						}
					}
				}
				// The ×4 symbols follow the same rule in the first stage and in the 10-game stage.
				if ((FeatureStep == 1) || (FeatureStep == 3)) {
					for (i = 0; i < ItemSize.MaxQuadrella[ItemSize.PayLevel]; 
							i++) {
						if (FeatureStep == 1) {
							int position;
							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(1, position) == 13);
							reelSet.SetReelItem(1, position, 15);

							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(reelSet.GetReelCount() - 2, 
								position) == 13);
							reelSet.SetReelItem(reelSet.GetReelCount() - 2, position, 15);
						} else {
							for (int j = 1; j < reelSet.GetReelCount() - 1; j++) {
								int position;
								do {
									position = (int) SECore.RANDOM(reelSet.GetReelHeight());
								} while (reelSet.GetSymbolID(j, position) == 13);
								reelSet.SetReelItem(j, position, 15);
							}
						}
					}
				}
			}
			// Each reel runs 9 steps more than the one before it.
			for (i = 0; i < reelSet.GetReelCount(); i++) {
				reelSet.Spin(i, i * 9 + ItemSize.REEL1MOVE);
			}
			for (i = 0; i < reelSet.GetPaylineCount(); i++) {
				PaylineButtons[i].SetFlashing(false);
			}
			if (!FeatureActive) {
				UpgradeBtn.SetActive(false);
				TrophiesBtn.SetActive(false);
			}
			reelSet.FullHighlight();
			scattersFound = 0;
			AutoClick = false;
			validPaylineCount = 0;
			GamesPlayed[CurrentPlayerID] += 1L;
			CanEnable = false;
			if (!FeatureActive) {
				LastFeatureSpins[CurrentPlayerID] += 1L;
			} else {
				CurrentFeatureSpins += 1L;
			}
			DisableButtons();
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			// Ultra-fast mode ends the spin at once.
			if (ultraFastMode[CurrentPlayerID]) {
				reelSet.Terminate();
			}
		} else {
			AutoClickStart = (TPlatform.GetInstance().Timer() + 1000L);
			spinButton.SetActive(false);
		}
	}

	boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(symbolID, apparitions, winnings, true);
	}

	/**
	 * Pay = multiplier × bet × SymbolPayouts[level][symbol][count − 1], with the bet split across
	 * the lines when divide is true. Example: bet 5 on 25 lines, multiplier 2 and table entry 10
	 * give 2 × 0.2 × 10 = 4.0. Returns whether anything is paid.
	 */
	boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings,
			boolean divide) {
		float betAmount = BetAmount[CurrentPlayerID];
		if (divide) {
			betAmount /= reelSet.GetPaylineCount();
		}
		winnings.value = (WinMultiplier * betAmount
				* ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][(apparitions - 1)]);
		return winnings.value > 0.0F;
	}

	
	/*
	 *  Symbol callbacks
	 */
	
	boolean Symbol1Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(0, apparitions, winnings); }
	boolean Symbol2Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(1, apparitions, winnings); }
	
	boolean Symbol3Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(2, apparitions, winnings); }
	
	boolean Symbol4Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(3, apparitions, winnings); }
	
	boolean Symbol5Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(4, apparitions, winnings); }
	
	boolean Symbol6Callback(int apparitions, SECore.FloatPtr winnings) {
		// Scatters pay on the whole bet, except while the paytable is open, when they are shown
		// per line.
		return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled()); }
	
	/**
	 * Free games on a trigger: 3 scatters give 15, 4 give 20, and 5 or 6 give 25. A retrigger
	 * during the feature adds 3 per scatter through TargetSpins, so 8 left and 3 scatters target
	 * 17. Returns ActivateFeature, which may already be true from an earlier request.
	 */
	boolean Symbol6FeatureCallback(int apparitions, SECore.FloatPtr winnings)
	{
		// If the dialog is open, only report whether the feature would trigger
		if (PaytableDialog.IsEnabled()) {
			// Require the minimum number of matches
			return apparitions >= (reelCount[CurrentPlayerID]==7 ? 4 : 3);
		}
		// If it is closed, update the feature state
		else {
			// If we have the minimum matches...
			if (apparitions >= (reelCount[CurrentPlayerID]==7 ? 4 : 3)) {
				if (FeatureActive) {
					TargetSpins = (int) RemainingSpins + 3 * apparitions;
					FreeGamesLabel.SetCaption(((int)(RemainingSpins)) + " " + SECore.GET_STRING("freeGames"));
					return false;
				}
				else {
					TargetSpins = -1;
					ActivateFeature = true;
					switch (apparitions) {
					case 6: RemainingSpins = 25; break;
					case 5: RemainingSpins = 25; break;
					case 4: RemainingSpins = 20; break;
					case 3: if (reelCount[CurrentPlayerID] < 7) RemainingSpins = 15; break;
					}
				}
			}
			return ActivateFeature;
		}
	}
	
	boolean Symbol7Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(6, apparitions, winnings); }
	
	boolean Symbol8Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(7, apparitions, winnings); }
	
	boolean Symbol9Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(8, apparitions, winnings); }
	
	boolean Symbol10Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(9, apparitions, winnings); }
	
	boolean Symbol11Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(10, apparitions, winnings); }
	
	boolean Symbol12Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(11, apparitions, winnings); }
	
	boolean Symbol13Callback(int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(12, apparitions, winnings); }

	/*
	 * Post reel spin actions 
	 */
	
	void OnReelSpinEnd(int reelID)
	{
	}
	
	/*
	 * Payline check function
	 */
	
	void PaylineCheck()
	{
		// Calculate winnings in sequence
		 
		float CurrentWinnings = 0;
		
 		if (FeatureActive)
		{
			// Start all bonus symbols flashing if we're in a bonus level
			for (int i = 0; i < reelSet.GetReelCount(); i++) {
				for (int j = 0; j < reelSet.GetVisibleSymbols(); j++) {
					if (reelSet.GetSymbolID(i, j) == 16) {
						// Increase money in feature mode
						UpgradeCash += 10;
						reelSet.SetReelItemAnimation(i,j,true);
						reelSet.SetAnimationLoop(i,j,true);
					}
				}
			}
			
		}
		else
		{
			// Activate the other buttons
			UpgradeBtn.SetActive();
			TrophiesBtn.SetActive();
		}
		
		// Allow controls to be enabled again
		
		CanEnable=true;
		
		// Check all paylines and reel items in sequence 
		
		validPaylineCount=0;
		for (int i = 0; i < reelSet.GetPaylineCount(); i++)
		{
			CSEReelSet.PaylineInfo line = reelSet.GetPaylineInfo(i);
			CurrentWinnings += line.PayAmount;
			
			// Store paylines with wins
			if (line.PayAmount > 0) {
				validPaylines[validPaylineCount] = i;
				validPaylineCount++;
			}
		}
		CurrentWinnings += reelSet.GetSymbolPayInfo(5);
		
		// Multiply winnings by multiplier symbols
		if(FeatureActive)
		{
			for(int i=0;i<reelSet.GetReelCount(); i++)
			{
				for(int j=0; j<reelSet.GetVisibleSymbols(); j++)
				{
					// Add double multiplier
					if(reelSet.GetSymbolID(i,j)==14)
					{
						CurrentWinnings*=2;
						reelSet.HighlightSymbol(i,j);
						reelSet.SetReelItemAnimation(i,j,true);
						reelSet.SetAnimationLoop(i,j,true);
					}
					// Add quadruple multiplier
					if(reelSet.GetSymbolID(i,j)==15)
					{
						CurrentWinnings*=4;
						reelSet.HighlightSymbol(i,j);
						reelSet.SetReelItemAnimation(i,j,true);
						reelSet.SetAnimationLoop(i,j,true);
					}
					
				}
			}
			// Increase jackpot
			DailyDoubleJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * CurrentWinnings;
			DailyDoubleJackpot = Math.min(ItemSize.MaxJackpot, DailyDoubleJackpot);
	
			// Add winnings to multiplier
			Winnings.value += CurrentWinnings;
			// Check largest bonus payoff
			LargestFeatureWin[CurrentPlayerID] = Math.max(LargestFeatureWin[CurrentPlayerID],Winnings.value);
		}
		else
		{
			Winnings.value = CurrentWinnings;
			// Check our base largest payoff
			LargestWin[CurrentPlayerID] = Math.max(LargestWin[CurrentPlayerID],Winnings.value);
		}
		
		// Set target value
		if(winCounterOn[CurrentPlayerID] && Winnings.value != 0)
			WinningsCounter.SetTargetValue(Winnings.value);
		else
			WinningsCounter.SetCurrentValue(Winnings.value);
		
		if(Winnings.value>0&&!FeatureActive)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
		}
		
		// Delete overlays
		reelSet.DeleteAllOverlays();

		// Flash first payline with a win
		if (validPaylineCount != 0)
		{
			paylineFlashTime = (int) TPlatform.GetInstance().Timer();
			currentPayline = 0;
			reelSet.AnimatePayline(validPaylines[currentPayline]);
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(true);
		}
		
		// Check highscore qualifications
		if(!FeatureActive) {
			
			// Check for a high score if winnings are greater than 500000 and greater than the current
			// first place winnings, while we're not in feature mode
			
			if (Winnings.value > 500000 && Winnings.value > PlayerHighScores[0] && !ActivateFeature)
				TriggerNewHighscoreDialog();
			
			// Check if the new winnings fit in our table of scores, and if so, add them
			
			if (Winnings.value >= PlayerHighScores[9])
				UpdateHighScores();
			
			// Play a random music track
			
			if(Winnings.value != 0)
				SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(ItemSize.WIN_MUSIC_COUNT)]);
		}

	}

	/*
	 * Payline updater function 
	 * 
	 * Function updates the list of possible paylines
	 */
	
	void PaylineUpdater()
	{
		switch (reelSet.GetReelCount())
		{
		case 5:
			// Add 5 reel paylines
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,2,3,4,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,2,8,4,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,12,13,14,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,12,8,14,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,7,8,9,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,12,13,14,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,2,3,4,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,7,13,9,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,7,13,9,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,7,3,9,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,7,8,9,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,7,3,9,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,7,8,9,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,7,13,9,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,12,3,14,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,2,13,4,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,2,8,4,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,7,3,9,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,2,13,4,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,12,8,14,10);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,12,13,14,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,2,3,4,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,11,7,3,4,5);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,1,7,13,14,15);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,5,6,2,13,14,15);
			break;
		case 6:
			// Add 6 reel paylines
			// Straight rows
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,2,3,4,5,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,8,9,10,11,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,14,15,16,17,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,2,3,4,5,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,14,15,16,17,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,2,15,4,17,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,14,3,16,5,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,2,15,4,17,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,14,3,16,5,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,8,9,10,11,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,8,9,10,11,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,8,3,10,5,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,8,15,10,17,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,2,9,4,11,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,14,9,16,11,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,2,9,4,5,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,14,9,16,17,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,8,3,10,17,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,2,9,16,11,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,8,15,10,5,12);
			
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,2,3,4,5,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,14,15,16,17,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,2,3,4,5,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,14,15,16,17,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,8,3,4,11,12);
			
			break;
		}
		
		// Allocate a new set
		validPaylines = new int[reelSet.GetPaylineCount()];
	}

	/*
	 * Explosion creator
	 */
	
	void Explode(int intensity)
	{
		if (intensity == 0)
			return;

		maxExplosionLifetime = 0;
		
		// Create our base fireworks
		CSEFireworks fireworks = new CSEFireworks();
		SECore.AdoptChild(fireworks);
		
		for (int i = 0;i < intensity;i++)
		{
			TVec2 position = new TVec2();
			position.x = SECore.RANDOM(800);
			position.y = 600;

			SESound.PlaySoundFX("sounds/fireworks_start.ogg");
			CSEEmitter source = fireworks.GenerateFireworks(
				position,
				starGraphic,
				particleGraphic,
				starGraphic,
				sparksGraphic,
				"sounds/fireworks_end.ogg");
			
			// Adjust our maximum lifetime
			maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
		}
	}

	/*
	 * Multiple explosions
	 */
	
	void ExplodeInBack(int intensity) {
		for (int i = 0; i < intensity; i++)
		{
			CSEFireworks fireworks = new CSEFireworks();
			SECore.AdoptChild(fireworks);
			
			// Put it behind the background
			fireworks.SetWindowDepth(background);
			
			TVec2 position = new TVec2();
			position.x = SECore.RANDOM(800);
			position.y = 600;

			fireworks.GenerateFireworks(
				position,
				starGraphic,
				particleGraphic,
				starGraphic,
				sparksGraphic
			);
		}
	}

	/*
	 * Spin termination 
	 */
	
	void TerminateSpin()
	{
		// Terminate reel set
		reelSet.Terminate();
	}

	/*
	 * Free spin termination 
	 */
	void TerminateFreeSpins() {
		RemainingSpins=0;
		TargetSpins=-1;
	}
	
	/*
	 * Item reveal procedures
	 */
	
	void ShowHighScoreElement(CSEEmitter emitter)
	{
		/* Reveal relevant label */
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true,1,0.5f);

		if (revealerEmitter.GetCurrentTrajectoryStep() == 9)
		{
			revealerEmitter.SetSingleShot();
			revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
			TVec2 no_direction = new TVec2(0,0);
			revealerEmitter.SetDirection(no_direction);
		}
	}

	void HighScoreSliceLand(int slice_id)
	{
		if (slice_id != 4)
			return;

		/* Create labels */
		for (int i = 0;i < MAX_PLAYERS;i++)
		{
			ScoreLabels[i] = new CSELabel("");
			ScoreLabels[i].SetBounds(165,(int) (115 + 39.5f*i),800,50);
			ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
			ScoreLabels[i].SetFont(ArialMed,30);
			
			if (i >= ValidScores)
				PlayerHighScores[i] = 0;

			ScoreLabels[i].SetCaption(SECore.FormatString(PlayerHighScores[i],2));
	
			// Set its color
			if (i == Rank)
				ScoreLabels[i].SetColor(0,1,0,0);
			else
				ScoreLabels[i].SetColor(0,0.3725f,0.1607f,0.0117f);

			HighScores.AdoptChild(ScoreLabels[i]);
		}

		/* Add the fireworks */
		
		scoreRevealer = new CSEFireworks();
		HighScores.AdoptChild(scoreRevealer);
		
		TVec2 origin = new TVec2(370,120);
		TVec2 x_trajectory = new TVec2(-300,0);
		TVec2 y_trajectory = new TVec2(360,0);
		TVec2 no_direction = new TVec2(0,0);
		TVec2 global_direction = new TVec2(0,400);
		
		revealerEmitter = scoreRevealer.GenerateFire(origin,
			x_trajectory,
			y_trajectory,
			100*0.5f,
			sparksGraphic,
			no_direction,
			global_direction,
			10 /* steps */);
		
		// Customize
		revealerEmitter.SetLifetime(1000000);
		revealerEmitter.SetParticleLifetime(250);
		revealerEmitter.SetMaxParticles(400);
		revealerEmitter.SetBurstCount(20);
		revealerEmitter.SetPathSpeed(0.2f);
		// Set proc
		revealerEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent()
		{
			@Override
			public void Process(CSEEmitter emitter)
			{
				ShowHighScoreElement(emitter);
			}

		});
	}
	// high score methods
	void ShowHighScores()
		{
		if (!SECore.IsChild(HighScores))
			{
			HighScores = new CSESlicedDialog();
			HighScores.SetBounds(0, 0, 800, 600);
			HighScores.SetBecomeOpaque(true);
			HighScoresBack = SECore.CREATE_ORPHAN_GAME_WINDOW("HighScoresBack", new CSEImage(CSETexture.Get("graphics/hsback.jpg")));
			HighScoresBack.SetBounds(0, 0, 800, 600);
			TRect			Back = new TRect(331, 526, 467, 567);
			HighScoresBack.AddHotspot(Back, new SECore.CSEEvent()
				{
				public void	Process() {HideHighScores();}
				});
			SECore.AdoptChild(HighScores);
			HighScores.AdoptChild(HighScoresBack);
			HighScores.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
			HighScores.PopIn();
			HighScores.SetOnSliceLand(new SECore.CSEReelEvent()
				{
				public void	Process(int sliceID)
					{SlotsGame.this.HighScoreSliceLand(sliceID);}
				});
			currentHighScoreSlice = 0;
			}
		}

	void HideHighScores()
		{
		if (SECore.IsChild(HighScores))
			{
			SESound.PlaySoundFX("sounds/buttonpress.ogg");	
			HighScores.PopOut();
			HighScores = null;
			SECore.ResetActivityTimer();
			}
		}

	void TogglePause()
		{
		SECore.Pause();
		if (PauseDialog.IsEnabled())
			{
			PauseDialog.SetModal(false);
			PauseDialog.Disable();
			}
		else
			{
			PauseDialog.SetModal(true);
			PauseDialog.Enable();
			PauseDialog.BringToFront();
			SECore.ForceDraw();
			}
		}

	void LoadHighScore()
		{
		final int	numScores = MAX_PLAYERS;
		ValidScores = 0;
		int			playerID = 0;

		for (int i = 0; i < numScores; i++)
			{
			Score[i] = 2000;
			BankBalance[i] = -5000;
			}

		TXmlNode	root = new TXmlNode();
		if (root.ParseGameFile("g4g-scores.xml"))
			{
			TXmlNode	highscores = root.GetChild("xml");
			if (highscores != null)
				{
				highscores.ResetChildren();
				while (playerID < numScores || ValidScores < numScores)
					{
					TXmlNode	child = highscores.GetNextChild();
					if (child == null)
						return;
					String		childName = child.GetName();
					if (childName.equals("playerScore") || childName.equals("highScore"))
						{
						child.SetAttribute("checksum", "");
						if (childName.equals("playerScore") && playerID < numScores)
							{
							Score[playerID] = Float.valueOf(child.GetAttribute("score"));
							BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));
							if (Score[playerID] < 0)
								Score[playerID] = 0;
							playerID++;
							}
						else if (childName.equals("highScore") && ValidScores < numScores)
							{
							PlayerHighScores[ValidScores] = Float.valueOf(child.GetAttribute("value"));
							ValidScores++;
							}
						}
					}
				}
			}
		}

	void SaveHighScores()
		{
		final int	numScores = MAX_PLAYERS;
		TXmlNode	highscores = new TXmlNode();
		TXmlNode	child;
		int			i;
		for (i = 0; i < numScores; i++)
			{
			child = highscores.CreateChild("playerScore");
			child.SetAttribute("score", String.valueOf(Score[i]));
			child.SetAttribute("bank", String.valueOf(BankBalance[i]));
			}
		for (i = 0; i < ValidScores; i++)
			{
			child = highscores.CreateChild("highScore");
			child.SetAttribute("value", String.valueOf(PlayerHighScores[i]));
			}

		try
			{
			// MODE_PRIVATE overwrites the previous file. Any failure below is swallowed, so the
			// game carries on without saving.
			FileOutputStream	stream = AppView.GetInstance().getContext().openFileOutput("g4g-scores.xml", Context.MODE_PRIVATE);
			PrintWriter			f = new PrintWriter(stream);
			f.write(highscores.AsString());
			f.close();
			stream.close();
			}
		catch (Exception e)
			{}
		}

	void UpdateHighScores()
		{
		if (Winnings.value > 0)
			{
			int			i;
			for (i = 0; i < MAX_PLAYERS; i++)
				{
				if (Winnings.value > PlayerHighScores[i])
					{
					if (i != Rank)
						{
						for (int j = Math.min(9, ValidScores); j > i; j--)
							PlayerHighScores[j] = PlayerHighScores[j - 1];
						PlayerHighScores[i] = Winnings.value;
						if (i < Rank)
							Rank = i;
						ValidScores = Math.min(MAX_PLAYERS, ValidScores + 1);
						break;
						}
					else
						{
						PlayerHighScores[Rank] = Winnings.value;
						break;
						}
					}
				}
			SaveGameData(true, false);
			}
		}

	void Set2DMode()
		{
		CurrentReelMode = 1;
		reelSet.SetMaxBend(0);
		reelSet.SetMinSize(1);
		reelSet.SetBorderSize();
		reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
		reelSet.SetReelMask(null);
		reelSet.SetSymbolDetail(1);
		if (FeatureActive)
			{
			UpgradeLabel.SetBounds(ItemSize.ReelsetRect.x1 + 6, ItemSize.ReelsetRect.y1 - 30, 200, 50);
			MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2 - 50 - 6, ItemSize.ReelsetRect.y1 - 30, 56, 50);
			}
		}

	void UnloadGambles()
		{
		SECore.AdoptChild(RouletteDialog);
		SECore.AdoptChild(DoubleUpDialog);
		DoubleUpDialog.SetOnTransitionEnd(null);
		RouletteDialog.SetOnTransitionEnd(null);
		DoubleUpDialog.Disable();
		RouletteDialog.Disable();
		Roulette.Disable();
		DoubleUp.Disable();
		GameTimer.Enable();
		}

	void DisableRoulette()
		{
		CSETileDialog		tileDialog = new CSETileDialog();
		SECore.AdoptChild(tileDialog);
		RouletteDialog.SetModal(false);
		RouletteDialog.SetOpaque(false);
		tileDialog.SetNumberOfTiles(20, 15);
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
		tileDialog.AdoptChild(RouletteDialog);
		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent()
			{
			public void Process()
				{UnloadGambles();}
			});
		tileDialog.PopOut();

		WinningsCounter.SetCurrentValue(Winnings.value);
		}

	void DisableDoubleUp()
		{
		CSETileDialog		tileDialog = new CSETileDialog();
		tileDialog.SetBounds(0, 0, 800, 600);
		SECore.AdoptChild(tileDialog);
		DoubleUpDialog.SetModal(false);
		DoubleUpDialog.SetOpaque(false);
		tileDialog.SetNumberOfTiles(20, 15);
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
		tileDialog.AdoptChild(DoubleUpDialog);
		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent()
			{
			public void Process()
				{UnloadGambles();}
			});
		tileDialog.PopOut();
		}

	void GenerateFireworks()
		{Explode(15);}

	void GenerateFireworksInTheBack()
		{ExplodeInBack(20);}

	void StartFeature()
		{
		spinButton.SetActive();
		mActivateTheGameTimer();
		SpinClick();
		}

	void FeatureScreenClick()
		{
		if (validPaylineCount != 0)
			{
			validPaylineCount = 0;
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
			}
		featureStarted = 0;
		if (!AutoPlay)
			{
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
			}
		FeatureScreen.SetBackgroundColor(1);
		SECore.DestroyGameWindow(FeatureScreen);
		FeatureScreen = null;
		}

	void DeactivateFeature()
		{
		SESound.PlaySoundFX("sounds/featurecomplete.ogg");
		background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-bookie.jpg"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1);
		BackgroundFadeDialog.FadeOut();
		SECore.DestroyGameWindow(JackpotLabel);
		JackpotLabel = null;
		SECore.DestroyGameWindow(MultiplierLabel);
		MultiplierLabel = null;
		SECore.DestroyGameWindow(UpgradeLabel);
		UpgradeLabel = null;
		TrophiesBtn.Enable();
		UpgradeBtn.Enable();
		TrophiesBtn.SetActive();
		UpgradeBtn.SetActive();
		SESound.StopAllMusic();
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1;
		int			i;
		// stop the feature symbols (13 and up) from showing on the reels
		for (i = 13; i < reelSet.GetSymbolCount(); i++)
			reelSet.SetSymbolMaxShows(i, 0);
		reelSet.SetSymbolMaxShows(17, 0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, reelSet.GetReelCount() - 1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.DeleteAllPermanentSymbols();
		reelSet.RandomizeReels();
		reelSet.DeleteAllOverlays();
		reelSet.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(5, ItemSize.MaxScatters[ItemSize.PayLevel]);
		FreeGamesLabel.SetCaption("");
		FeatureActive = false;
		FeatureStep = 0;
		if (validPaylineCount != 0)
			{
			validPaylineCount = 0;
			PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
			reelSet.FullHighlight();
			}
		AutoPlay = AutoplayWasDown;
		if (AutoPlay)
			{
			autoplayButton.SetNormalID(1);
			autoplayButton.SetMouseoverID(1);
			}
		else
			{
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
			}
		}

	// button control methods

	void DisableButtons()
		{
		spinButton.SetActive(false);
		betUpButton.SetActive(false);
		betDownButton.SetActive(false);
		}

	void EnableButtons()
		{
		spinButton.SetActive();
		if (BetAmount[CurrentPlayerID] < 500)
			betUpButton.SetActive();
		if (BetAmount[CurrentPlayerID] > 1)
			betDownButton.SetActive();
		}

	void Set5Reels()
	    {
		if ((!reelSet.IsEnabled() || !reelSet.Running()) && !FeatureActive)
			{
			if (validPaylineCount != 0)
				{
				PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
				validPaylineCount = 0;
				validPaylines = null;
				}
			reelCount[CurrentPlayerID] = 5;
			reelSet.SetReelCount(5);
			reelSet.SetVisibleSymbols(3);
			reelSet.RandomizeReels();
			if (OptionsScreen != null)
				{
				Play5Reel.SetChecked(true);
				Play6Reel.SetChecked(false);
				}
			}
	    }

	void Set6Reels()
	    {
		if ((!reelSet.IsEnabled() || !reelSet.Running()) && !FeatureActive)
			{
			if (validPaylineCount != 0)
				{
				PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
				validPaylineCount = 0;
				validPaylines = null;
				}
			reelCount[CurrentPlayerID] = 6;
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(3);
			reelSet.RandomizeReels();
			if (OptionsScreen != null)
				{
				Play5Reel.SetChecked(false);
				Play6Reel.SetChecked(true);
				}
			}
	    }

	// sliced dialog modifiers
	void HideTheSlicedDialog()
		{
		SlicedDialog.PopOut();
		}

	// credits methods
	void		QuickSort(int categoryID, int start, int end)
		{
		if (start < end)
			{
			int			first = start, last = end;
			boolean		burnLeft = true;
			while (first < last)
				{
				if (CreditsNames[categoryID][first].compareTo(CreditsNames[categoryID][last]) > 0)
					{
					String		temp = CreditsNames[categoryID][first];
					CreditsNames[categoryID][first] = CreditsNames[categoryID][last];
					CreditsNames[categoryID][last] = temp;
					if (burnLeft)
						burnLeft = false;
					else
						burnLeft = true;
					}
				if (burnLeft)
					first++;
				else
					last--;
				}
			// sort left
			QuickSort(categoryID, start, first - 1);
			// sort right
			QuickSort(categoryID, first + 1, end);
			}
		}

	void		SortCreditsNames()
		{
		}

	void LoadCreditsNames(String fileName)
		{
		CategoryCount = 0;
		CategoryCapacity = 0;
		NamesCount = null;
		TXmlNode			root = new TXmlNode();
		String				Name;
		root.ParseFile(fileName);
		if (root.HasChildren())
			{
			TXmlNode			categories = root.GetChild("Categories");
			if (categories != null)
				{
				categories.ResetChildren();
				while (true)
					{
					TXmlNode			category = categories.GetNextChild();
					if (category == null)
						break;
					if (category.GetName().equals("Category"))
						{
						if (CategoryCount == CategoryCapacity)
							{
							if (CategoryCapacity == 0)
								{
								CategoryCapacity = 4;
								NamesCapacity = new int[4];
								NamesCount = new int[4];
								CreditsNames = new String[4][];
								}
							else
								{
								int			oldCounts[] = NamesCount, oldCapacities[] = NamesCapacity;
								String		oldNames[][] = CreditsNames;
								CategoryCapacity += 4;
								NamesCapacity = new int[CategoryCapacity];
								NamesCount = new int[CategoryCapacity];
								CreditsNames = new String[CategoryCapacity][];
								System.arraycopy(oldCapacities, 0, NamesCapacity, 0, CategoryCount);
								System.arraycopy(oldCounts, 0, NamesCount, 0, CategoryCount);
								System.arraycopy(oldNames, 0, CreditsNames, 0, CategoryCount);
								}
							}
						NamesCount[CategoryCount] = 1;
						NamesCapacity[CategoryCount] = 8;
						CreditsNames[CategoryCount] = new String[8];
						CreditsNames[CategoryCount][0] = category.GetAttribute("name");
						category.ResetChildren();
						while (true)
							{
							TXmlNode		item = category.GetNextChild();
							if (item == null)
								break;
							if (item.GetName().equals("item"))
								{
								Name = item.GetAttribute("name");
								if (NamesCount[CategoryCount] == NamesCapacity[CategoryCount])
									{
									String		oldNames[] = CreditsNames[CategoryCount];
									NamesCapacity[CategoryCount] += 8;
									CreditsNames[CategoryCount] = new String[NamesCapacity[CategoryCount]];
									System.arraycopy(oldNames, 0, CreditsNames[CategoryCount], 0, NamesCount[CategoryCount]);
									}

								CreditsNames[CategoryCount][NamesCount[CategoryCount]] = Name;
								NamesCount[CategoryCount]++;
								}
							}
						CategoryCount++;
						}
					}
				// entry 0 of each category is its title, so sorting starts at 1
				for (int i = 0; i < CategoryCount; i++)
					QuickSort(i, 1, NamesCount[i] - 1);
				}
			}
		}

	public static class ActivateTheGameTimer extends SECore.CSEEvent
		{
		public void Process()
			{
			m.mActivateTheGameTimer();
			}
		}
}
