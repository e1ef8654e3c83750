package com.zalravik.Gallop4Gold;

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
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TSound;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * This file shows one section of the SlotsGame class. The section holds the
 * game's state fields, their starting values and the method that saves all data.
 * The members used here and declared in other sections are:
 *
 * public boolean[] FULL_TRUE()
 * public boolean[] FULL_FALSE()
 * public float[] FULL_ZERO()
 * public long[] FULL_ZERO_LONG()
 * public SECore.LongPtr[] FULL_ZERO_LONGPTR()
 * void SaveGameData(boolean saveScores, boolean saveOptions)
 */
public class SlotsGame {

	public static final int MAX_PLAYERS = 10;
	
	final static float ACCELERATION = 0.1f;
	static SlotsGame m = null;

	CSEFont ArialSmall, ArialMed, ArialBig;
	CSEFont VerdanaSmall, VerdanaMed, VerdanaBig;
	CSEFont OptionsFont;
	String MenuClickSound;

	CSEImage background, greenBtns1, greenBtns2, powerup, progress;
	CSEButton playButton, optionsButton, highScoresButton, helpButton, paytableButton, spinButton, betUpButton, betDownButton, gambleButton, rouletteButton, autoplayButton, quitButton, bankButton, UpgradeBtn, TrophiesBtn;
	CSEImage BackgroundFadeImage, HighScoresBack, SlicedDialogBack, ButtonsImage, OptionsBackground, CreditsBackground, raceTrack1, raceTrack2, startRaceButton, arrow;
	CSELabel BetLabel, ScoreLabel, FreeGamesLabel, MultiplierLabel, PauseLabel, PauseText, UpgradeLabel, JackpotLabel, upgradesBalance, nudgesLabel, pageLabel, dailyDoubleLabel;
	CSEReelSet reelSet, jackpotReelset, bookieReelset;
	CSEPaytable Paytable;
	CSETileDialog recycleDialog, raceDialog, raceHelpDialog, JackpotDialog;
	/**
	 * ScoreLabels has 10 slots, the same count as MAX_PLAYERS and PlayerHighScores.
	 */
	CSELabel CreditsNamesLabels[] = new CSELabel[16], ScoreLabels[] = new CSELabel[10], TutorialLabel;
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
	CSETimer MainMenuTimer, GameTimer, raceTimer;
	CSESlider MusicVolume, SoundVolume;
	CSEButton BankMyWins, ResetBank, CloseOptions, ShowStats, ResetBalance, CountWins;
	CSECheckBox LowPayout, MediumPayout, DreamPayout, WinCounterOn, Play5Reel, Play6Reel;
	CSECounter WinningsCounter;

	/**
	 * HorseLevels and PlaceStrings also have six entries. PlaceStrings covers 1st to 6th, matching
	 * this count.
	 */
	static final int MAX_HORSES = 6;
	CSEImage horses[];
	CSETexture particleGraphic, sparksGraphic, starGraphic, brightStar;
	int[] namesracing;
	float horseposition[], horserating[];
	boolean horseactive[];
	Vector<Integer> outcome;
	TSound raceLoop, crowdSound;
	int raceLength;
	boolean raceStarted;
	int selectedHorse;
	int selectedTrophy;
	int nudgesLeft;
	int ActivePowerup;
	int PowerupTime;
	float maxExplosionLifetime;

	boolean firstRun = false;

	int CurrentPlayerID = 0;

	/**
	 * The written-out per-player arrays in this section have 10 entries, matching MAX_PLAYERS.
	 * Changing that constant means resizing these literals by hand. The FULL_ helper calls are
	 * field initializers, so they run before the constructor body. They must not rely on fields
	 * declared further down, because those still hold their default values at that point.
	 */
	float[] Score = {1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f};
	float[] BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f};

	//Selected Options
	boolean[] fullScreen = FULL_TRUE();
	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	boolean[] playScatterLand = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	int[] reelCount = {5,5,5,5,5,5,5,5,5,5};

	int[] soundVolume = {75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
	int[] musicVolume = {55, 55, 55, 55, 55, 55, 55, 55, 55, 55};
	int[] FeatureTimerInterval ={60, 60, 60, 60, 60, 60, 60, 60, 60, 60};

	String PlayerName[] = new String[MAX_PLAYERS]; 
	
	int currentCreditsSlice, currentHighScoreSlice, currentOptionsSlice;

	boolean ShowTutorial = false;
	int currentTutorial;
	
	float SessionSpendings[] = FULL_ZERO();
	float SessionWins[] = FULL_ZERO();
	long SessionStartTime[] = FULL_ZERO_LONG();
	long SessionRunningTime[] = FULL_ZERO_LONG();
	long GamesPlayed[] = FULL_ZERO_LONG();
	long FeaturesPlayed[] = FULL_ZERO_LONG();
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	long LastFeatureSpins[] = FULL_ZERO_LONG();
	float HistoricalWin[] = FULL_ZERO();
	
	SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR();
	SECore.LongPtr DoubleupsLost[] = FULL_ZERO_LONGPTR();
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO(); 
	
	float  BetAmount[] = FULL_ZERO();
	
	boolean AutoplayFeature = true;
	boolean AutoPlay = false;
	boolean AutoClick = false;
	boolean AutoplayWasDown;

	long AutoClickStart = 0;

	boolean ActivateFeature = false;
	boolean ActivateJackpot = false; 
	boolean ActivateRace = false;
	boolean FeatureActive = false;
	boolean CanEnable = false;
	int FeatureStep = 0;
	int FeatureStopped = 0;
	long CurrentFeatureSpins;

	boolean StorePermanent = false;
	boolean FullRandomize = false;
   
    float RemainingSpins = 0;
    float OldSpins = 0;
    int TargetSpins = -1;
    boolean PlayBell = true;
    int africasFound = 0;

    SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
    float PrevWinnings = 0;
    float WinMultiplier = 1.0f;
    
    int Rank = 10;
	float PlayerHighScores[] = new float [MAX_PLAYERS];
	int ValidScores = 0;
	
	CSETimer CreditsTimer =null;

    int[] validPaylines = null;
    int validPaylineCount = 0;
    int currentPayline = 0;
    int paylineFlashTime = 0;

    float loadingStep = 0;

	String [][] CreditsNames = null;
	int NamesCount[] = null;
	int NamesCapacity[] = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;
	int CurrentCategory = 0;
	int CurrentName = 0;   
	
	String WinMusic[] = new String[4];
	
	float DailyDoubleJackpot = 10000;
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
	
	/**
	 * This is sized by hand to 15 to match the other upgrade tables.
	 */
	boolean UpgradesPurchased[] = new boolean [15];
	/**
	 * UpgradeStrengths and UpgradeCosts both rise with the index. They line up with UpgradeNames,
	 * UpgradeDetails and UpgradesPurchased, which also have 15 entries each. The strengths add up
	 * to 1.50, and buying every item costs 11420.
	 */
	float UpgradeStrengths[] = {0.03f, 0.04f, 0.05f, 0.05f, 0.06f, 0.07f, 0.08f, 0.10f, 0.11f, 0.12f, 0.13f, 0.14f, 0.15f, 0.17f, 0.20f};
	int UpgradeCosts[] = {100, 130, 150, 200, 240, 350, 400, 450, 500, 650, 750, 1000, 1500, 2000, 3000};	
	
	String HorseLevels[] = {"Junior Colt", "Nettlesome Nag", "Mediocre Mare", "Sterling Stallion", "Pedigree Plus", "Rampant Thoroughbred"};	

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
	 * There is one strength for each name in OtherHorseNames, 40 in each list, ranging from 1.49
	 * to 2.70. The two lists must stay in the same order.
	 */
	float OtherHorseStrengths[] = {2.55f, 1.49f, 1.60f, 1.91f, 1.93f, 1.50f, 1.70f, 2.03f, 1.55f, 1.65f, 1.50f, 1.60f, 1.70f, 1.80f, 1.90f, 1.92f, 2.02f, 2.01f, 1.70f, 1.99f, 1.50f, 1.60f, 2.15f, 2.55f, 1.50f, 1.60f, 1.81f, 1.70f, 2.20f, 1.77f, 2.21f, 2.25f, 2.11f, 1.91f, 2.31f, 2.08f, 2.70f, 1.99f, 2.68f, 2.45f};
	
	int UpgradeCash = 0;
	
	String HorseName = "My Horse";
	float HorsePower = 0.5f;
	int RacesRun = 0;
	int RacesWon = 0;
	int RacesSecond = 0;
	int RacesThird = 0;
	int RacesLast = 0;
	float PrizeMoney = 0;
	int TrophiesWon = 0;
	int TrophyRound = 1;
	int LastPlaces[] = new int[5];

	String PlaceStrings[] = {"1st", "2nd", "3rd", "4th", "5th", "6th"};	
	
	
	/**
	 * There are ten venues, the same count as TrackConditions.
	 */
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
	 * TrophyNames, RacePrizes, RaceLenghts, Trophies and TrophyAttempts all have exactly 48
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
	 * Both divisors are long, so dividing an int prize by one gives a long and drops the
	 * remainder. For the first prize of 5000, that is 1666 and 1000.
	 */
	long SecondPrizeDivisor = 3;
	long ThirdPrizeDivisor = 5;

	int RaceLenghts[] = {1500, 1650, 1700, 1600,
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
	int[] TrophyAttempts = new int[48];

	int lastStep = 0;
	
	CSEImage splash1 = null;

	/**
	 * There are 26 positions: 13 on the left edge at x 6 and 13 on the right at x 758. The y
	 * values are not sorted, so keep the list order when editing, because entries are matched by
	 * position and not by height on screen.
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
	
	byte[] Paylines;
    CSEImage[] PaylineButtons;
    
    CSEImage TutorialImage;
    CSEDialog TutorialHighlight;
    CSEButton NextTutorial;
    CSEButton PrevTutorial;
    CSEButton CloseTutorial;
    
	CSEImage splash2;
	CSEButton splashBtn;
	

	DataInputStream scoreFile;

	/**
	 * This saves both the score data and the options in one call.
	 */
	void SaveAllData() {
			SaveGameData(true, true);
	}

	CSEImage[] trophyMasks, buyBtns, installed, underlay;
	CSELabel[]  trophyAttemptLabel, trophyNameLabel, trophyPrizeLabel, price;
	CSELabel[] placeLabels;
	int[] priceX, priceY;
	int activeUpgrade = 0;
	int currentReelID, currentSymbolID;

}
