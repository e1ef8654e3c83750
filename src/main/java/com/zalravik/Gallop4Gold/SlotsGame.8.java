package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TEventHandler;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

public class SlotsGame
{
	void ShowBigExplosion(CSEWindow owner)
	{
		CSEFireworks explosion = new CSEFireworks();

		// With an owner, the effect is parented to that window; otherwise it is parented at top
		// level.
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

			// The angle accumulates across iterations, so the 12 bursts fan out around the centre.
			angle += 0.5f + SECore.RANDOM(0.5f);
			float speed = 10.0f + SECore.RANDOM(10.0f);

			emitter.SetLifetime(12000.0f);
			// sin drives x and cos drives y, so angle 0 points along +y.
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
			// (400, 300) is the middle of the 800 x 600 screen.
			emitter.SetPosition(new TVec2(400.0f, 300.0f));

			explosion.AddEmitter(emitter);
		}
	}

	void ShowGameScreen()
	{
		SESound.StopMusic("music/featuremusic.ogg");

		// Erase main screen and load new screen background
		background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
		background.SetBounds(0, 0, 800, 600);

		// Destroy main menu
		SECore.DestroyGameWindow(MainMenuTimer);
		// These are nulled after destroying so later code can't reach the destroyed windows.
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
		// Set through the holder, so anything sharing this FloatPtr sees the reset.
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
		// The full-screen fade layer removes itself after 2000 ms.
		GameFadeIn.SetAutoExpireInterval(2000);

		// The top-left 100 x 100 px corner opens options.
		background.AddHotspot(new TRect(0, 0, 100, 100),
			new SECore.CSEEvent()
		{
			@Override
			public void Process() { SlotsGame.this.OptionsClick(); }
		});

		// A swipe from the right edge opens the paytable.
		TPlatform.GetInstance().SetOnSwipeFromRight(
			new TEventHandler()
		{
			@Override
			public void Process() { SlotsGame.this.PaytableClick(); }
		});
	}

	void DisableTrophiesScreen()
	{
		GameTimer.Enable();
	}

	void CloseTrophiesScreen()
	{
		TrophiesScreen.PopOut();
		// The timer is re-enabled after the pop-out finishes, not when the close is clicked.
		TrophiesScreen.SetOnTransitionEnd(
			new SECore.CSEEvent()
		{
			@Override
			public void Process() { SlotsGame.this.DisableTrophiesScreen(); }
		});
	}

	CSELabel pageLabel;

	/**
	 * The 12 trophy widget arrays must already be filled, so ShowTrophiesScreen has to build them
	 * before calling this.
	 */
	void ShowPage(int pageID)
	{
		// Each page shows 12 consecutive trophies, so pages 0 to 3 cover all 48. Page 3 reads
		// indices 36 to 47.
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
			// The prize scales with the round. RacePrizes[5] in round 2 shows twice its base
			// value.
			trophyPrizeLabel[i].SetCaption("Prize: " + SECore.FormatStringInt("" + (TrophyRound * RacePrizes[startID])));

			startID++;
		}

		// "of 4" matches 48 trophies at 12 per page.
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

	void ShowTrophiesScreen()
	{
		// The game timer stays off while this screen is open. It only comes back when the close
		// transition ends.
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

		trophiesLabel.SetCaption("" + TrophiesWon + " of 48 trophies won");
		roundLabel.SetCaption("Round " + TrophyRound);

		CSETexture overlay = CSETexture.Get("graphics/racenotwon.png");
		for (int i = 0; i < 12; i++)
		{
			// Four columns 196 px apart and three rows 162 px apart. For example, i = 5 lands at x
			// 209, y 224.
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

		// Must come after the loop above, because ShowPage writes captions into the labels the
		// loop creates.
		ShowPage0();
		TrophiesScreen.PopIn();
	}

	boolean[] UpgradesPurchased = new boolean[15];

	/**
	 * Index-aligned with UpgradeCosts, UpgradesPurchased and the 15 shop slots. All strengths add
	 * up to 1.50, so buying everything takes HorsePower from 0.5 to 2.0.
	 */
	float[] UpgradeStrengths = {.03f, .04f, .05f, .05f, .06f, .07f, .08f, .10f, .11f, .12f, .13f, .14f, .15f, .17f, .20f};
	/**
	 * Base prices, before the per-round markup of 5 per round after the first. They total 11420 in
	 * round 1, and the markup adds 75 for the full set each later round.
	 */
	int[] UpgradeCosts = {100, 130, 150, 200, 240, 350, 400, 450, 500, 650, 750, 1000, 1500, 2000, 3000};
	CSETileDialog UpgradesScreen = null;
	int UpgradeCash = 0;
	float HorsePower = 0.5f;
	CSEDialog buyUpgradeDialog;
	CSELabel upgradesBalance;

	int TrophiesWon = 0;
	int TrophyRound = 1;
	boolean[] Trophies = new boolean[48];
	int[] TrophyAttempts = new int[48];
	CSEImage[] trophyMasks;
	CSELabel[] trophyAttemptLabel;
	CSELabel[] trophyNameLabel;
	CSELabel[] trophyPrizeLabel;

	// Upgrade shop price label positions
	int[] priceX;
	int[] priceY;

	CSELabel[] price;
	CSEImage[] buyBtns;
	CSEImage[] installed;
	CSEImage[] underlay;

	void HideBuyUpgrade()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		buyUpgradeDialog.PopOut();
		buyUpgradeDialog.FadeOut();
	}

	int activeUpgrade;

	/**
	 * Acts on whichever index activeUpgrade holds when the confirm hotspot fires. The buy dialog
	 * is modal, so that is normally the one BuyUpgrade picked.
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
		// Must be the same price formula as in BuyUpgrade's check and labels, or the balance can
		// go negative. With TrophyRound 3, upgrade 0 costs 100 + 2 * 5 = 110.
		UpgradeCash -= UpgradeCosts[activeUpgrade] + (TrophyRound - 1) * 5;
		upgradesBalance.SetCaption(UpgradeCash);

		buyUpgradeDialog.PopOut();
		buyUpgradeDialog.FadeOut();

		SESound.PlaySoundFX("sounds/borrowcash.ogg");
		SESound.PlaySoundFX("sounds/voice/upgradepurchased.ogg");
	}

	void BuyUpgrade(TPoint mousePos, boolean handled)
	{
		activeUpgrade = -1;
		for (int i = 0; i < 15; i++)
		{
			// The first slot whose box holds the point wins. The box runs from 89 px above to 20
			// px below the price position.
			if (mousePos.x >= priceX[i] + 12 && mousePos.x <= priceX[i] + 91 &&
				mousePos.y >= priceY[i] - 89 && mousePos.y <= priceY[i] + 20)
			{
				activeUpgrade = i;
				break;
			}
		}

		// A click outside every slot, or on an owned upgrade, does nothing and plays no sound.
		if (activeUpgrade == -1 || UpgradesPurchased[activeUpgrade]) return;

		// Show buy upgrade dialog
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if (UpgradeCash < UpgradeCosts[activeUpgrade] + (TrophyRound - 1) * 5)
		{
			// Not enough cash case - pops up, disappears
			buyUpgradeDialog = SECore.CREATE_GAME_WINDOW("buyUpgradeDialog", new CSEDialog(), true);
			// Starts one screen height above the view and slides down to y 0.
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

			// Both buttons on this dialog just dismiss it. It also expires by itself after 3000
			// ms.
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
			// The frame index is the upgrade index, so the image sheet's frame order must match
			// the upgrade arrays.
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
			// The label shows strength times 50, so a strength of 0.10 is displayed as 5.0%.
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

	void HighlightUpgrade(TPoint mousePos)
	{
		for (int i = 0; i < 15; i++)
		{
			// This uses a shorter box than BuyUpgrade, only 89 to 57 px above the price position.
			// A match overwrites activeUpgrade.
			if (mousePos.x >= priceX[i] + 12 && mousePos.x <= priceX[i] + 91 &&
				mousePos.y >= priceY[i] - 89 && mousePos.y <= priceY[i] - 57)
			{
				activeUpgrade = i;
				break;
			}
		}
	}

	CSEDialog newHorseConfirm;
	void HideNewHorse()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		newHorseConfirm.PopOut();
		newHorseConfirm.FadeOut();
	}

	CSETileDialog recycleDialog;
	void HideRecycleScreen()
	{
		recycleDialog.PopOut();
	}

	CSEImage background = null;
	CSELabel versionLabel = null;
	CSEFont ArialMed, VerdanaMed;
	CSEDialog bookieDialog;
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	boolean AutoPlay = false;
	boolean ActivateFeature = false;
	boolean ActivateJackpot = false;
	boolean ActivateRace = false;
	boolean FeatureActive = false;
	boolean CanEnable = false;
	int FeatureStep = 0;
	int FeatureStopped = 0;
	boolean FullRandomize = false;
	CSETileDialog raceDialog;
	CSETileDialog TrophiesScreen = null;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float WinMultiplier = 1.0f;
	int validPaylineCount = 0;

	long featureStarted = 0;

}
