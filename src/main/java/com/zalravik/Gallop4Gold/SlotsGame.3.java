package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;

public class SlotsGame {
	//fonts
	CSEFont ArialBig;
        CSEFont ArialMed;
        CSEFont ArialSmall;

        CSEFont VerdanaBig;
        CSEFont VerdanaMed;
        CSEFont VerdanaSmall;

        CSEFont OptionsFont;

	String MenuClickSound;

	//graphics
	CSETexture starGraphic;
	CSETexture sparksGraphic;
	CSETexture particleGraphic;
	CSETexture brightStar;

	CSEReelSet reelSet = null;
	CSEButton spinButton = null;

	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;

	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;

	CSELabel FreeGamesLabel = null;

	int CurrentPlayerID = 0;

	/**
	 * Per-player arrays hold 10 slots indexed by CurrentPlayerID, so the ID must stay within 0 to
	 * 9.
	 */
	float[] Score = new float[] { 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f };
	boolean firstRun = false;
	int[] soundVolume = {75,75,75,75,75,75,75,75,75,75};
	int[] musicVolume = {55,55,55,55,55,55,55,55,55,55};

	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();

	float[] BetAmount = FULL_ZERO();
	boolean FeatureActive = false;

	float loadingStep = 0;

	String[] WinMusic = new String[4];
	boolean StartupSlices = true;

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
		// The splash stays for 1100 before its expiry opens the main menu.
		SplashSlices.SetAutoExpireInterval(1100);
		SplashSlices.SetOnTimerExpire(new SECore.CSEEvent() { @Override public void Process() { InitializeMainMenu(); }});
	}

	CSEImage splash1 = null;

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

	void InitializeGraphics() {
		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 800, 600);

		// Draws the loading screen once by hand so it is visible before the slow texture, font and
		// game setup below.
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

		// Volume is applied first, but a level under 5 turns sound off entirely rather than
		// leaving it near silent.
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

		// The atlas preload reports progress through OnLoadingProgress in steps of 1/80. The bar
		// above is created 1 pixel wide at x 163 so it can grow from there.
		CSETexture.PreloadAtlasContent(1.0f / (float)80, new SECore.CSEEvent() { @Override public void Process() { OnLoadingProgress(); } });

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
		// reelSet is only assigned by InitializeReelSet, so that call must stay before this
		// Disable and before the GetPaylineCount use below.
		reelSet.Disable();

		if (BetAmount[CurrentPlayerID] <= 0)
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount()*4*0.01f;

		SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();
		SessionRunningTime[CurrentPlayerID] = 0;

		InitializeMainMenu();

		StartupSlices = true;

		// Saving happens whenever the app is paused.
		AppDelegate.SetOnPauseEvent(new Runnable() { @Override public void run() { SaveAllData(); }});
		// The back key does not call ExitClick directly. It queues it as a global event after
		// SECore.FRAME_DELAY, so it runs inside the engine's own event processing.
		AppDelegate.SetOnBackKeyEvent(new Runnable() { @Override public void run() { SECore.RegisterGlobalEvent(new SECore.CSEEvent() { @Override public void Process() { ExitClick(); }}, SECore.FRAME_DELAY, false); }});
	}

	void InitializeGameLabels() {
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));

		// ArialMed and VerdanaMed are only created in InitializeGraphics, which must have run
		// before this.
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
		FreeGamesLabel.SetBounds(0, ItemSize.ReelsetRect.y1-40, 800, 50);
		FreeGamesLabel.SetAlignment(CSEFont.Text_AlignCenter);
		FreeGamesLabel.SetCaption("");
	}

	//special callback for the first 13 paylines (left part of the screen)
	void CheckLeftPaylineButtons(TPoint mousePos, boolean handled) {
		// Hovering does nothing while the spin button is inactive or a feature runs.
		if (!this.spinButton.IsActive() || this.FeatureActive) return;

		for (int i =0; i < 13; i++) {
			// Subtracts 129, the top edge given to leftButtons, and uses 37, its width. Each row's
			// 29-pixel hit box is therefore measured from that strip's origin rather than from the
			// screen.
			TRect area = new TRect(0, PaylineButtonsArea[i].y-129, 37, 29);
			// turn width/height into right/bottom coordinates
			area.x2 += area.x1;
			area.y2 += area.y1;

			if (area.Contains(mousePos)) {
				// Clears earlier highlights so at most one payline shows, and stops at the first
				// row hit.
				reelSet.NoHighlights();
				reelSet.HighlightPayline(this.Paylines[i]);
				return;
			}
		}
	}

	/**
	 * Mirror of the left check for payline indices 13 to 25.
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

	byte[] Paylines;
	CSEImage[] PaylineButtons;

	void InitializePaylineButtons() {
		int i;
		CSETexture buttons = CSETexture.Get("graphics/paylinebuttons.png");

		for (i =0; i < 13; i++) {
			PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons"+i, new CSEImage(buttons, 0,0,false), true);
			PaylineButtons[i].SetBounds(0, PaylineButtonsArea[i].y, 49,29);
			// Maps a row's screen y into the atlas at half scale: (y-123)*0.5 to (y-94)*0.5, a
			// 14.5-unit slice for the 29-pixel-high button. For y = 129 that is 3 to 17.5. The
			// left column takes atlas x 0 to 24 and the right column x 24 to 48.
			PaylineButtons[i].SetSubRect(true, 0, (float)(PaylineButtonsArea[i].y-123)*0.5f, 24, (float)(PaylineButtonsArea[i].y-94)*.5f);
		}

		for (i =13; i < 26; i++) {
			PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons"+i, new CSEImage(buttons, 0, 0, false), true);
			PaylineButtons[i].SetBounds(751, PaylineButtonsArea[i].y, 49,29);
			PaylineButtons[i].SetSubRect(true, 24, (float)(PaylineButtonsArea[i].y-123)*.5f, 48, (float)(PaylineButtonsArea[i].y-94)*.5f);
		}

		CSEButton leftButtons = new CSEButton();
		leftButtons.SetBounds(6, 129, 37, 377);

		leftButtons.SetonMouseDown(new SECore.CSEMouseEvent() { @Override public void Process(TPoint p, boolean handled) { CheckLeftPaylineButtons(p, handled); }});

		CSEButton rightButtons = new CSEButton();
		rightButtons.SetBounds(758, 129, 37, 377);

		rightButtons.SetonMouseDown(new SECore.CSEMouseEvent() { @Override public void Process(TPoint p, boolean handled) { CheckRightPaylineButtons(p, handled); }});

		SECore.AdoptChild(leftButtons);
		SECore.AdoptChild(rightButtons);

		// Keeps the reels above the payline buttons and hit strips added just before.
		reelSet.BringToFront();
	}

	void InitializeGameButton(CSEButton button, String image, int height) {
		button.SetGraphic(CSETexture.Get(image));

		// The pattern height splits the graphic into stacked frames. Frame 0 is normal and hover,
		// 1 is pressed and 2 is disabled.
		button.GetImageSet().SetPatternHeight(height);

		button.SetNormalID(0);
		button.SetMouseoverID(0);
		button.SetMousedownID(1);
		button.SetDisabledID(2);
	}
}
