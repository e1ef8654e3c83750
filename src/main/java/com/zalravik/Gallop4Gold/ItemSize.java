/*
 * Collects the game's fixed settings as static fields, readable without an instance: flags, file
 * names, timing and speed values, layout sizes, screen rectangles and reward tables. Values that
 * differ by level sit in three-entry arrays and in the three outer blocks of SymbolPayouts, so one
 * level index can pick from each. Several sizes are tied by arithmetic, so changing one may need
 * matching changes to others.
 */
package com.zalravik.Gallop4Gold;

import com.zalravik.iEngine.TRect;

public class ItemSize {
	//Game Information
	public static final boolean GAME_PACK = false;
	public static final String GAME_VERSION = "10.28";
	
	//Main Menu
	public static final int FEATURE_WILD_WIDTH = 68;
	/**
	 * The height of 192 is three WILD_ITEM_HEIGHT units (3 × 64), and the width of 68 equals
	 * WILD_ITEM_WIDTH.
	 */
	public static final int FEATURE_WILD_HEIGHT = 192;
	
	//Preparation
	public static final int BUTTONS_HEIGHT = 45;
	
	//Files
	public static final String OPTIONS_FILE = "g4g-options.xml";
	public static final String SCORES_FILE = "g4g-scores.xml";
	public static final String DATA_FILE = "g4g-gamedata.dat";
	public static final String FLAG_FILE = "g4g-flagdata.dat";
	
	//Settings
	public static final int POWERUP_TIME = 3000;
	public static final int SPEED_BOOST = 2;
	public static final int GLUE_EFFECT = 2;
	public static final float RACE_SPEED = 1.35f;
	
	//Game Screen
	public static final TRect splash1Rect = new TRect(-1,-1, -1, -1);
	public static final TRect splash2Rect = new TRect(-1,-1, -1, -1);
	public static final TRect gamewarningscreenTrigger = new TRect(-1,-1, -1, -1);
	public static final int WIN_MUSIC_COUNT = 4;
	public static final int SLICES_DELAY = 1100; 
	public static final int WAMPUM_DELAY = 2500; 
	public static final boolean NO_QUIT = true;
	/**
	 * Both splash flags are false, alongside the two splash rectangles whose every coordinate is
	 * -1.
	 */
	public static final boolean SPLASH_1 = false;
	public static final boolean SPLASH_2 = false; 
	/**
	 * A reel item is 135 by 128; two items side by side with one REEL_GAP between them span 135 +
	 * 6 + 135 = 276.
	 */
	public static final int REEL_ITEM_WIDTH = 135;
	public static final int REEL_ITEM_HEIGHT = 128;
	public static final int REEL_GAP = 6;
	public static final int REEL1MOVE = 18;
	/**
	 * Wild items are about half a reel item: 64 is exactly 128 / 2, and 68 is 135 / 2 rounded up.
	 */
	public static final int WILD_ITEM_WIDTH = 68;
	public static final int WILD_ITEM_HEIGHT = 64;
	public static final int SCREEN_WIDTH = 0;
	public static final int SCREEN_HEIGHT = 0;
	
	//Paylines
	public static final int PAYLINE_BUTTONS_LEFT_X = 0;
	/**
	 * The right button column starts at 376 and, being 24 wide, ends at 400; the left column
	 * starts at x 0.
	 */
	public static final int PAYLINE_BUTTONS_RIGHT_X = 376;
	public static final int PAYLINE_BUTTONS_WIDTH = 24;
	/**
	 * Kept as a float, so products with it keep the half: 5 × 14.5 gives 72.5 rather than a
	 * rounded whole number.
	 */
	public static final float PAYLINE_BUTTONS_HEIGHT = 14.5f;
	public static final int PAYLINE_BUTTONS_TOP = 86;
	
	//Options Screen
	public static final int OPTIONS_BUTTON_HEIGHT = 50;
	public static final int OPTIONS_ARROW_HEIGHT = 10;
	public static final int OPTIONS_CHECKBOX_WIDTH = 14;
	public static final int OPTIONS_CHECKBOX_HEIGHT = 14;
	
	//Feature Round
	public static final int DOUBLEUP_BLACK = 100;
	public static final int DOUBLEUP_RED = 85;
	public static final int DOUBLEUP_SUIT = 75;
	public static final int DOUBLEUP_EXIT_WIDTH = 80;
	public static final int DOUBLEUP_HISTORY_WIDTH = 21;
	public static final int DOUBLEUP_HISTORY_HEIGHT = 21;
	public static final int DOUBLEUP_CARD_WIDTH = 85;
	public static final int DOUBLEUP_CARD_HEIGHT = 127;
	public static final int ROULETTE_WIDTH = 147;
	public static final int ROULETTE_HEIGHT = 137;
	public static final int ROULETTE_CHIPS_WIDTH = 118;
	public static final int ROULETTE_CHIPS_HEIGHT = 111;
	public static final int ROULETTE_HISTORY_WIDTH = 13;
	public static final int ROULETTE_HISTORY_HEIGHT = 13;
	
	//Menus
	public static final int EXIT_MENU_BUTTON_HEIGHT = 42;
	
	//Other
	public static final float MaxJackpot = 1000000;

	/**
	 * The one field not declared final, so its starting value of 1 can be reassigned at run time,
	 * and every reader of this class sees the same value.
	 */
	public static int PayLevel  = 1;
	/**
	 * This array and those down to JackpotFactor each have three entries, matching the three
	 * levels of SymbolPayouts; POWERUP_FREQ falls from 800 to 350 across them.
	 */
	public static final int[] POWERUP_FREQ = {800, 700, 350};
	public static final int[] MaxScatters = {1, 2, 3};
	/**
	 * Holds the same values as MaxScatters but is a separate array, so editing one leaves the
	 * other unchanged.
	 */
	public static final int[] MaxWildcards = {1, 2, 3};
	public static final int[] MaxJackpotSymbols = {2, 2, 2};
	public static final int[] MaxQuinella = {1, 1, 2};
	public static final int[] MaxQuadrella = {1, 1, 1};
	public static final int[] MaxUpgradeCash = {1, 2, 2};
	public static final int[] MaxGoldenHorse = {1, 1, 2};
	/**
	 * MaxBet is 500 at every entry, just as MaxJackpotSymbols is 2 and MaxQuadrella is 1
	 * throughout.
	 */
	public static final float[] MaxBet = {500, 500, 500};
	/**
	 * The factors step up by 0.01 per entry, so the third entry is three times the first.
	 */
	public static final float[] JackpotFactor = {0.01f, 0.02f, 0.03f};
	public static final TRect BetRect = new TRect(103, 41, 206, 71);
	public static final TRect WinRect = new TRect(228, 41, 389, 71);
	public static final TRect BalanceRect = new TRect(415, 41, 580, 71);
	public static final TRect ReelsetRect = new TRect(48, 124, 758, 508);
	public static final TRect StatsRect = new TRect(0, 510, 120, 600);
	
	/**
	 * Indexed as [level][symbol row][column], with three levels, thirteen rows and six columns
	 * each. Rows are matched by position, so reordering them moves payouts to other symbols. Only
	 * the scatter row pays at column 1. It gives 1 there at every level, while every other row stays
	 * 0 until column 2.
	 */
	public static final float[][][] SymbolPayouts = 
	{
		{
			//Level 1
			/*2SYMBOLTP53*/{0, 0, 1,  2,  3,  4},
			/*1SYMBOLTP1*/{0, 0, 1,  2,  3,  4},
			/*2SYMBOLTP54*/{0, 0, 1,  3,  5,  8},
			/*1SYMBOLTP2*/{0, 0, 1,  3,  5,  8},
			/*2SYMBOLTP52*/{0, 0, 2,  4,  6,  9},
			/*SCATTERTP*/{0, 1, 2,  3,  4,  5},
			/*1SYMBOLTP3*/{0, 0, 2,  4,  6,  9},
			/*2SYMBOLTP56*/{0, 0, 4,  6,  8,  11},
			/*2SYMBOLTP58*/{0, 0, 8,  10,  14,  20},
			/*1SYMBOLTP4*/{0, 0, 4,  6,  8,  11},
			/*2SYMBOLTP55*/{0, 0, 5,  7,  9,  12},
			/*1SYMBOLTP5*/{0, 0, 5,  7,  9,  12},
			/*1SYMBOLTP6*/{0, 0, 7,  9,  12,  16}
		},
		{
			//Level 2
			/*2SYMBOLTP53*/{0, 0, 2,  3,  4,  6},
			/*1SYMBOLTP1*/{0, 0, 2,  3,  4,  6},
			/*2SYMBOLTP54*/{0, 0, 3,  4,  5,  7},
			/*1SYMBOLTP2*/{0, 0, 3,  4,  5,  7},
			/*2SYMBOLTP52*/{0, 0, 4,  5,  6,  8},
			/*SCATTERTP*/{0, 1, 2,  4,  5,  6},
			/*1SYMBOLTP3*/{0, 0, 4,  5,  6,  8},
			/*2SYMBOLTP56*/{0, 0, 6,  8,  12,  16},
			/*2SYMBOLTP58*/{0, 0, 15,  20,  25,  35},
			/*1SYMBOLTP4*/{0, 0, 6,  8,  12,  16},
			/*2SYMBOLTP55*/{0, 0, 10,  15,  20,  25},
			/*1SYMBOLTP5*/{0, 0, 10,  15,  20,  25},
			/*1SYMBOLTP6*/{0, 0, 12,  16,  22,  27}
		},
		{
			//Level 3
			/*2SYMBOLTP53*/{0, 0, 3,  4,  6,  8},
			/*1SYMBOLTP1*/{0, 0, 3,  4,  6,  8},
			/*2SYMBOLTP54*/{0, 0, 4,  6,  8,  11},
			/*1SYMBOLTP2*/{0, 0, 4,  6,  8,  11},
			/*2SYMBOLTP52*/{0, 0, 5,  7,  9,  12},
			/*SCATTERTP*/{0, 1, 2,  5,  8,  10},
			/*1SYMBOLTP3*/{0, 0, 5,  7,  9,  12},
			/*2SYMBOLTP56*/{0, 0, 8,  12,  25,  30},
			/*2SYMBOLTP58*/{0, 0, 20,  35,  50,  75},
			/*1SYMBOLTP4*/{0, 0, 8,  12,  25,  30},
			/*2SYMBOLTP55*/{0, 0, 16,  20,  28,  37},
			/*1SYMBOLTP5*/{0, 0, 16,  20,  28,  37},
			/*1SYMBOLTP6*/{0, 0, 20,  26,  35,  45}
		}
	};
}
