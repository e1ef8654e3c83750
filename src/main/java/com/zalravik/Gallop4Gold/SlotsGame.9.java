package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;

public class SlotsGame
{
	boolean GoldenHorseCallback(int apparitions, SECore.FloatPtr winnings)
	{
		boolean successful = true;
		// Only exactly two appearances start the race; any other count returns false. The winnings
		// argument is not changed.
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

	CSEReelSet							reelSet = null;
	CSEButton							spinButton = null;
	CSECounter							WinningsCounter = null;	
	CSETileDialog						UpgradesScreen = null;
	CSETileDialog						TrophiesScreen = null;
	CSELabel							FreeGamesLabel = null;
	CSELabel							MultiplierLabel = null;
	CSELabel							UpgradeLabel = null;
	CSETimer							GameTimer = null;
	boolean								ActivateJackpot = false;
	boolean								ActivateRace = false;
	
	boolean JackpotSymbolCallback(int apparitions, SECore.FloatPtr winnings)
	{
		boolean successful = true;
		// Triggers only on exactly two fewer appearances than reels. With 5 reels, that is 3
		// appearances. The winnings argument is not changed.
		if(apparitions == reelSet.GetReelCount() - 2)
			ActivateJackpot = true;
		else
			successful = false;
		return successful;
	}
	
	// Upgrades Variables.    
    SECore.FloatPtr	                		    Winnings = new SECore.FloatPtr(0);

	/**
	 * The sizes 15 and 48 are repeated as literal loop bounds across this class. UpgradeCosts must
	 * keep one entry per upgrade slot.
	 */
	boolean								                UpgradesPurchased[] = new boolean[15];        
    int			                            UpgradeCosts[] = new int[]{100, 130, 150, 200, 240, 350, 400, 450, 500, 650, 750, 1000, 1500, 2000, 3000};    
    int			                            UpgradeCash = 0;
    float			                          HorsePower = 0.5f;
    int			                            RacesRun = 0;
    int			                            RacesWon = 0;		
    int			                            RacesSecond = 0;
    int			                            RacesThird = 0;
    int			                            RacesLast = 0;
    float			                          PrizeMoney = 0;
    int			                            TrophiesWon = 0;    
    int			                            TrophyRound = 1;
    boolean[]			                        Trophies = new boolean[48];
    int[]			                            TrophyAttempts = new int[48];

	TSound                 		crowdSound;
	

	// Horse recycling
	CSEDialog					      newHorseConfirm;
	CSETileDialog				      recycleDialog;
   
    CSEFireworks				      newHorseFireworks; 
    CSEFireworks				      viewTrophiesFireworks; 
    CSEFireworks				      horseStatsFireworks; 
    CSEFireworks				      closeUpgradesFireworks; 
    CSEDialog				        horseStatsDialog; 

		CSEFont						        ArialMed;
		CSEFont						        VerdanaMed;
    
    void	ShowHorseRecycling()
	  {
		    recycleDialog = SECore.CREATE_GAME_WINDOW("recycleDialog",  new CSETileDialog(), true);
        recycleDialog.SetBecomeOpaque(true);
        recycleDialog.SetBounds(0, 0, 800, 600);
        CSEImage   back = null;
        back = new CSEImage(CSETexture.Get("graphics/gluescreen.jpg"));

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
		 * Resets horse, race and upgrade state. TrophyRound is left as is, so raised prices carry
		 * over to the new horse.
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
        
        // Runs at once while the dialog animates out. The renewal screen only opens after the
        // transition ends.
        RecycleHorse();
        
        // Every upgrade is now unbought, so the screen is reset to show prices and buy buttons and
        // hide the ticks. These arrays are filled by ShowUpgradesScreen.
        for(int i = 0; i < 15; i++)
       	{
        		price[i].Enable();
        		buyBtns[i].Enable();
        		underlay[i].Enable();
        		installed[i].Disable();
        }
                
        upgradesBalance.SetCaption(UpgradeCash);
    }
		
		void	NewHorse()
	  {
      SESound.PlaySoundFX("sounds/buttonpress.ogg");
      
      newHorseConfirm = SECore.CREATE_GAME_WINDOW("newHorseConfirm",  new CSEDialog(), true);
      
      // Starts one screen height above view and slides top to bottom to y 0.
      newHorseConfirm.SetBounds(0, -600, 800, 600);
      newHorseConfirm.SetPopupSpeed(35);
      newHorseConfirm.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
      newHorseConfirm.SetModal(true);
      newHorseConfirm.SetAutoDelete(true);
      newHorseConfirm.SetTargetCoordinate(0);
      
      CSEImage   back = null;
      
      {
	      back = new CSEImage(CSETexture.Get("graphics/dialoggeneric.png"));
	      back.SetBounds(197, 174, 406, 252);      
      }
			
      newHorseConfirm.AdoptChild(back);

      newHorseConfirm.FadeIn();
        
      // Hotspot rectangles are relative to back. The right button cancels and the left confirms.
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

      {
      	cautionText.SetFont(ArialMed, 20);
      }
      cautionText.SetColor(1, 0, 0, 0);
	      
     	cautionText.SetBounds(25, 55 + 30, 200, 50);
      cautionText.SetShadow(true, 1.0f, 0.5f);
      cautionText.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
        
      back.AdoptChild(cautionText);
	      

      CSELabel cautionText2 = new CSELabel("All upgrades purchased and trophies won\nwill be lost.");
		
      {
        cautionText2.SetFont(ArialMed, 20);
      }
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
    
		void HideHorseStats()
   	{
		 	// Hide dialog with a popout       
      SESound.PlaySoundFX("sounds/buttonpress.ogg");
       
      horseStatsDialog.PopOut();
      horseStatsDialog.FadeOut();
      horseStatsDialog = null;	    
    }
		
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
      
      CSEImage   back = null;

      {
	      back = new CSEImage(CSETexture.Get("graphics/horse_stats.png"));
	      back.SetBounds(136, 39, 527, 522);
      }
			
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
    
      {
      	upgradesLabel.SetFont(VerdanaMed, 32);

      }
	    
      upgradesLabel.SetBounds(345, 87, 432, 19);

      {
      	powerLabel.SetFont(VerdanaMed, 32);
      }
	    
      powerLabel.SetBounds(287, 138, 68, 22);

      {
      	racesRanLabel.SetFont(VerdanaMed, 32);
      }
     
      racesRanLabel.SetBounds(170, 188, 68, 22);

      {
      	winsLabel.SetFont(VerdanaMed, 32);
      }
      winsLabel.SetBounds(106, 238, 68, 22);
        
      {
      	secondsLabel.SetFont(VerdanaMed, 32);
      }

      secondsLabel.SetBounds(280, 238, 68, 22);
        
      {
      	thirdsLabel.SetFont(VerdanaMed, 32);
      }

      thirdsLabel.SetBounds(442, 238, 68, 22);
        
      {
      	lastLabel.SetFont(VerdanaMed, 32);
      }

      lastLabel.SetBounds(180, 282, 68, 22);
        
      {
      	prizeLabel.SetFont(VerdanaMed, 32);
      }

      prizeLabel.SetBounds(242, 331, 120, 22);
      
      {
      	trophiesLabel.SetFont(VerdanaMed, 32);
      }
	    
      trophiesLabel.SetBounds(211, 379, 68, 22);
	    
	    int purchased = 0;
	    for(int i = 0; i < 15; i++)
	    {
	    	purchased += UpgradesPurchased[i] ? 1  : 0;
	    }
	    upgradesLabel.SetCaption(purchased + " of 15");
	    // HorsePower is scaled by 50, so the starting 0.5 shows "25%" and 2.0 would show "100%".
	    powerLabel.SetCaption(HorsePower * 50.0f + "%");
	    racesRanLabel.SetCaption(RacesRun);
	    winsLabel.SetCaption(RacesWon);
	    secondsLabel.SetCaption(RacesSecond);
	    thirdsLabel.SetCaption(RacesThird);
	    lastLabel.SetCaption(RacesLast);
	    prizeLabel.SetCaption(PrizeMoney);
	    trophiesLabel.SetCaption(TrophiesWon + " of 48");
	    
	    

      {
	      prizeLabel.SetCaptionAutoFormat();
      }
	      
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

		void HideUpgrades()
  	{
      { TrophiesScreen.SetOnTransitionEnd(null); }
      
      SECore.DestroyGameWindow(UpgradesScreen);
      UpgradesScreen = null;
      
      SECore.DestroyGameWindow(horseStatsDialog);
      horseStatsDialog = null;
    }

  	void	ViewTrophies()
  	{
        ShowTrophiesScreen();
        
        // The upgrades screen is destroyed only once the trophies screen finishes its transition,
        // so it stays visible underneath until then.
        TrophiesScreen.SetOnTransitionEnd(new SECore.CSEEvent(){
					public void Process()
					{
						HideUpgrades();
					}
				});
    }
    
		/**
		 * Pairs with the GameTimer.Disable in ShowUpgradesScreen. The timer restarts only after
		 * the pop-out transition ends.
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
    
 		CSELabel					        upgradesBalance;

		int[]							priceX;
		int[]							priceY;
		CSELabel[] price;
    
		CSEImage[] buyBtns;
    
    CSEImage[] installed;
    
		CSEImage[] underlay;
    
		void	ShowUpgradesScreen()
    {
        SESound.PlaySoundFX("sounds/whinny1.ogg");
        
        // Stays disabled while the upgrades screen is open. Re-enabled through CloseUpgrades.
        GameTimer.Disable();
        
        UpgradesScreen = SECore.CREATE_GAME_WINDOW("UpgradesScreen",  new CSETileDialog(), true);
        UpgradesScreen.SetBecomeOpaque(true);

        CSEImage   back = null;

        {
        	back = new CSEImage(CSETexture.Get("graphics/upgradescreen.jpg"));
        }
  	      
        UpgradesScreen.AdoptChild(back);
        back.SetBounds(0, 0, 800, 600);
        
        CSEButton buyArea = new CSEButton();
        // Covers only the top 550 pixels, which leaves the hotspot bar from y 552 reachable.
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
        
        	// References from an earlier showing of the screen are dropped before it is rebuilt.
        	newHorseFireworks = null;
       	viewTrophiesFireworks = null; 
        horseStatsFireworks = null; 
        closeUpgradesFireworks = null; 
        
        horseStatsDialog = null; 
        
        for(int i = 0; i < 15; i++)
        {
       		underlay[i] = new CSEImage(CSETexture.Get("graphics/cost-underlay.png"));

        	// The underlay sits 4 left of and 6 above the price, so it frames the label.
        	underlay[i].SetBounds(priceX[i] - 4, priceY[i] - 6, 110, 40);
        	UpgradesScreen.AdoptChild(underlay[i]);

        	
        	price[i] = new CSELabel();

        	price[i].SetFont(VerdanaMed, 24);

        	price[i].SetBounds(priceX[i], priceY[i], 93, 25);

        	price[i].SetAlignment(CSEFont.Text_AlignCenter);
          
        	price[i].SetCaptionAutoFormat(false);
        	price[i].SetColor(1, 1, 1, 0);
        	price[i].SetShadow(true, 1.0f, 0.5f);
        	// Each trophy round past the first adds 5 to every price. Cost 100 in round 3 shows
        	// "$110".
        	price[i].SetCaption("$" + (UpgradeCosts[i] + (TrophyRound - 1) * 5));
        	UpgradesScreen.AdoptChild(price[i]);
          
        	
        	buyBtns[i] = new CSEImage(CSETexture.Get("graphics/buy-button-green.png"), 0, 0, false);

        	// The buy button sits 89 pixels above its price. The tick sits at the price's right
        	// edge.
        	buyBtns[i].SetBounds(priceX[i] + 12, priceY[i] - 89, 79, 32);
          
        	UpgradesScreen.AdoptChild(buyBtns[i]);
          
        	installed[i] = new CSEImage(CSETexture.Get("graphics/green-tick.png"), 0, 0, false);
	      	
	      	installed[i].SetBounds(priceX[i] + 82, priceY[i] - 6, 33, 27);
        	UpgradesScreen.AdoptChild(installed[i]);
	      	
	      	// A bought upgrade hides its price, button and underlay and keeps the tick; otherwise
	      	// only the tick is hidden.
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
 		  // With all 15 upgrades bought, no balance is shown.
 		  if(purchased == 15)
	      upgradesBalance.SetCaption("N/A");
		  else
	      upgradesBalance.SetCaption(UpgradeCash);
				
 		  UpgradesScreen.AdoptChild(upgradesBalance);	      
        
        UpgradesScreen.PopIn();
    }
		
		void	RemoveBookieSpin()
		{
			// Nulled after Kill so a repeated call does not kill it again.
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
	 	 	
	 	 	
	 	 	// hide is set when at least one upgrade is still unbought. Only then is UpgradeLabel
	 	 	// shown again.
	 	 	boolean	hide = false;
			for(int i = 0; i < 15; i++)
			{
				if(!UpgradesPurchased[i])
				{
					hide = true;
					break;
				}
			}
			if(hide)
			{
					UpgradeLabel.Enable();
				}
	 	 	MultiplierLabel.Enable();
	 	 	FreeGamesLabel.Enable();
	 	 	reelSet.Enable();	 	 	
		}
		
		CSEReelSet        bookieReelset;
		CSEDialog         bookieDialog;
	
		void	AwardBeatBookieBonus(int ReelID, int FrameID)
		{
			boolean wins = false;

			// Cleared first because line 682 starts another animation on this item; a live handler
			// would call this method again when it ends.
			bookieReelset.SetOnAnimationEnd(0, null);
			
			int ActiveSymbols = 0;
			
			
			for(int  i = 0; i < bookieReelset.GetReelCount(); i++)
				for(int  j = 0; j < bookieReelset.GetVisibleSymbols(); j++)
					{
						if(bookieReelset.GetSymbolID(i, j) != 0)
							ActiveSymbols++;
					}
			
			// Wins when the truncated draw is 0. The draw range is ActiveSymbols + 1, so each
			// symbol already turned makes a win less likely.
			if((int)SECore.RANDOM(ActiveSymbols + 1) == 0)
				wins = true;
			else
				wins = false;
			
			// With no symbols turned yet, the odds are fixed instead
			if(ActiveSymbols == 0)
			{
				// A draw below 67 out of 100 wins.
				if(SECore.RANDOM(100) < 67)
					wins = true;
				else
					wins = false;
			}
				
			if(!wins)
			{
				SESound.PlaySoundFX("sounds/doubleuplost.ogg");
				// Symbol IDs set here and below (3 lost, 1 doubled, 2 tripled) are all non-zero,
				// so a revealed item is never counted or picked as unturned again.
				bookieReelset.SetReelItem(ReelID, FrameID, 3);
			}
			else
			{
				// Draws below 2 double the winnings, the rest triple them. Winnings of 40 become
				// 80 or 120.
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
		
		void	SelectBookie(TPoint pos, boolean clicked)
		{
			TPoint client = new TPoint(pos);

			// Converted before the hit test. GetSymbolAtXY fills out with the reel index in x and
			// the row in y.
			bookieReelset.ClientToScreen(client);
			
			TPoint out = new TPoint();
						
			bookieReelset.GetSymbolAtXY(client.x, client.y, out);
			
			// Only ID 0 items are unturned and can be picked. Removing the click handler allows a
			// single pick per bonus round.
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
    
}
