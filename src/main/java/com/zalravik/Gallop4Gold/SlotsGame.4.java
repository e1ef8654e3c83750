package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;

public class SlotsGame
{
	CSEReelSet reelSet = null;
	CSEImage ButtonsImage = null;
	CSEButton	spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton quitButton = null;
	CSEButton bankButton = null;

	CSEButton	UpgradeBtn = null;
	CSEButton	TrophiesBtn = null;

	CSETimer	GameTimer = null;
	CSETimer	MainMenuTimer = null;

	CSEDialog	bookieDialog;
	CSEButton	BankMyWins = null;
	CSEButton	CountWins = null;
	
	int CurrentPlayerID = 0;
	
	boolean ShowTutorial = false;
	float[] BetAmount = FULL_ZERO();
	
	CSEImage TutorialImage;
	CSEDialog TutorialHighlight;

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

		// These handlers remain for any bet value the switch below does not list.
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

		// A bet of 500 or more deactivates the up button whatever handler the switch set, and a
		// bet of 1 or less deactivates the down button.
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

		// Bounds are x, y, width, height: the down button spans 489 to 576 and the up button
		// starts at 562, so they overlap by 14 pixels; the quit button starts 6 pixels past the
		// left edge.
		gambleButton		.SetBounds(	 44, 516, 161,  86);
		rouletteButton	.SetBounds(	192, 516, 161,  86);
		autoplayButton	.SetBounds(	341, 516, 161,  86);
		betUpButton			.SetBounds(	562, 516,  87,  86);
		betDownButton		.SetBounds(	489, 516,  87,  86);
		spinButton			.SetBounds(	635, 508, 166, 103);
		quitButton			.SetBounds( -6, 502,  63, 104);

		// SetBoundsRect takes two corners rather than a size, so this covers 0 to 100 on both
		// axes.
		bankButton.SetBoundsRect(0,0,100,100);
		BankMyWins.SetBoundsRect(ItemSize.BalanceRect.x1,ItemSize.BalanceRect.y1,
			ItemSize.BalanceRect.x2,ItemSize.BalanceRect.y2);
		CountWins.SetBoundsRect(ItemSize.WinRect.x1,ItemSize.WinRect.y1,
			ItemSize.WinRect.x2,ItemSize.WinRect.y2);
		
		TrophiesBtn =  SECore.CREATE_GAME_WINDOW("TrophiesBtn", new CSEButton(CSETexture.Get("graphics/button-trophy.png")),true);
		// Frames are stacked 34 pixels high: frame 0 serves normal and mouseover, 1 pressed, 2
		// disabled.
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
		
		// Upgrade spans 637 to 721 and Trophies starts at 716, so the two overlap by 5 pixels.
		TrophiesBtn.SetBounds(716,11,84,69);		
		UpgradeBtn.SetBounds(637,11,84,69);	

		// reelSet starts null and must be assigned before this runs; raising it last puts it above
		// the controls created here.
		reelSet.Enable();
		reelSet.BringToFront();
	}
	
	CSESlicedDialog RulesDialog = null;
	CSEDialog		TutorialDialog = null;
	
	
	void HideGameRules()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		RulesDialog.PopOut();
	}
	
	void ShowTutorials()
	{
		RulesDialog.PopOut();
		// TutorialsClick is attached to the dialog's release event rather than called directly, so
		// it runs from that event after PopOut has begun.
		RulesDialog.SetOnRelease(new SECore.CSEEvent() {
			public void Process()
			{
				TutorialsClick();
			}
		});
	}
	
	void HelpClick()
	{
		// Prevents building a second rules dialog while one is still attached.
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
			// Hotspots are given as corners: Tutorials covers 628 to 773 by 475 to 512, just above
			// Main Window at 535 to 569.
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

	public void PREPARE_TUTORIAL(int newx, int newy)
	{
		TPoint pos = TutorialImage.GetWindowPos();
		// Only the position changes; the last two values stay 413 and 288 in both rects.
		TutorialImage.SetScaling(new TRect(pos.x,pos.y,413,288),new TRect(newx,newy,413,288),20);
		TutorialDialog.BringToFront();
		// Each step makes a fresh highlight, so SET_MASK must follow PREPARE_TUTORIAL, and masks
		// from an earlier step stay on the earlier highlight.
		TutorialHighlight = new CSEDialog(true);
		TutorialDialog.AdoptChild(TutorialHighlight);
		// The image is raised after the new highlight is adopted so the tutorial picture sits
		// above its own masks.
		TutorialImage.BringToFront();
	}

	// Darkens the given area of the screen on the tutorial overlay
	public void SET_MASK(int x, int y, int w, int h)
	{
		CSEImage mask = new CSEImage(CSETexture.Get("graphics/mask.png"), 0,0,false);
		mask.SetBounds(x,y,w,h);
		mask.SetColor(0.75f,0,0,0);
		TutorialHighlight.AdoptChild(mask);
	}

	void ContinueSpinTutorial()
	{
		PREPARE_TUTORIAL(0,312);
		// This leaves x 675 to 800 of the bar open, where the spin button sits.
		SET_MASK(0,510,675,90);
	}

	void ShowSpinTutorial()
	{
		// While the main menu timer is attached, the game is started first and the tutorial only
		// flagged; otherwise the masks are laid at once.
		if (SECore.IsChild(MainMenuTimer)) {
			PlayClick();
			ShowTutorial = true;
		}
		else ContinueSpinTutorial();
	}

	void ShowPaylinesTutorial()
	{
		PREPARE_TUTORIAL(100,100);
		// Together these leave only the side strips x 0 to 60 and 740 to 800, between y 135 and
		// 510, uncovered.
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
		// This leaves x 497 to 642 of the button bar open, around the bet buttons at 489 to 649.
		SET_MASK(0,510,497,90);
		SET_MASK(642,510,158,90);
	}

	void ShowFundsTutorial()
	{
		PREPARE_TUTORIAL(0,312);
	}

	void ShowWildcardTutorial()
	{
		PREPARE_TUTORIAL(380,150);
		// The literals assume the reels start at x 53 and span 695 pixels, five columns of 139;
		// rows are 128 high, so three rows make 384.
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

		// The first index is the reel column and the second the row; row 1 is the middle row,
		// whose first two columns (x 53 to 331) are the only cells left unmasked.
		reelSet.SetReelItem(0,1,8);
		reelSet.SetReelItem(1,1,8);
		reelSet.SetAnimationLoop(0,1,false);
		reelSet.SetReelItemAnimation(0,1,true,false);
	}

	void ShowScatterTutorial()
	{
		SESound.StopAllMusic();
		GameTimer.Enable();
		PREPARE_TUTORIAL(0,312);
		SET_MASK(331,ItemSize.ReelsetRect.y1,278,128);
		SET_MASK(53,ItemSize.ReelsetRect.y1+128,695,256);
		Set2DMode();
		Set5Reels();
		// Randomizing comes first so the fixed cells set afterwards are not overwritten.
		reelSet.RandomizeReels();
		// Row index 2 is the top row and 1 the middle one: the cells set here (columns 0, 1 and 4
		// of row 2) are exactly the top-row cells the masks leave uncovered.
		reelSet.SetReelItem(0,2,5);
		reelSet.SetReelItem(1,2,5);
		reelSet.SetReelItem(4,2,5);
		reelSet.SetAnimationLoop(0,2,false);
		reelSet.SetReelItemAnimation(0,2,true,false);
	}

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

	void ShowX2X4Tutorial()
	{
		PREPARE_TUTORIAL(0,312);
		// This masks columns 0, 2 and 4 of the top row and then the two lower rows, leaving
		// top-row columns 1 and 3 for the cells set below.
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

	void ShowJackpotTutorial()
	{
		// Removes the bookie dialog left by the previous step; clearing the field keeps later
		// steps from touching a destroyed window.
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

	void ShowBookieRoundTutorial()
	{
		SECore.DestroyGameWindow(bookieDialog);
		bookieDialog = null;
		bookieDialog = SECore.CREATE_GAME_WINDOW("bookieDialog", new CSEDialog(true),true);	
		// With 139-pixel symbols and a 695-pixel reel area this gives 695 - 2*139 = 417, the three
		// middle columns the masks below leave open.
		int w = (int)(ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1-2*reelSet.GetSymbolWidth());
		// The dialog starts one reel height above the top of the screen and slides down to the top
		// of the reel area.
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

}
