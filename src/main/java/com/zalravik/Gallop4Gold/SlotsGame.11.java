package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import java.util.Vector;

public class SlotsGame
{
	CSEButton spinButton = null;
	CSECounter WinningsCounter = null;
	CSELabel JackpotLabel = null;

	CSETimer GameTimer = null;
	int CurrentPlayerID = 0;

	/**
	 * Per-player arrays, indexed by CurrentPlayerID; each of the ten players starts with 1000 in
	 * score, balanced by 1000 owed to the bank.
	 */
	float[] Score = {1000,1000,1000,1000,1000,1000,1000,1000,1000,1000};
	float[] BankBalance = {-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000};
	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();
	float[] BetAmount = FULL_ZERO();

	void UpdateStats(){
		SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer()-SessionStartTime[CurrentPlayerID];
		// Only an exact zero triggers a loan. The player is refilled with ten bets, and that
		// amount is added to the debt, e.g. bet 5 gives score 50 and bank -1050.
		if(Score[CurrentPlayerID]==0){
			//create bank...
			SESound.PlaySoundFX("sounds/borrowcash.ogg");
			Score[CurrentPlayerID] = 10 * BetAmount[CurrentPlayerID];
			BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID];
		}
	}
	
	boolean ActivateJackpot = false;
	CSETileDialog JackpotDialog = null;
	CSEReelSet jackpotReelset = null;
	CSEImage greenBtns1,greenBtns2;
	CSEFont VerdanaBig, ArialMed;
	CSELabel dailyDoubleLabel,nudgesLabel;
	void DeactivateJackpot(){
		spinButton.SetActive(false);
		GameTimer.Enable();
	}
	int nudgesLeft;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	float DailyDoubleJackpot = 10000;
	/**
	 * Runs after each nudge spin ends, but only decides once every nudge is used. It wins only if
	 * row 1 of all five reels holds symbol 1.
	 */
	void CheckJackpotWon(){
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
				// Add to the shared winnings before resetting the pot. Later jackpots are worth
				// 25000, not the starting 10000.
				Winnings.value += DailyDoubleJackpot;
				WinningsCounter.SetCurrentValue(Winnings.value);
				DailyDoubleJackpot = 25000;
				JackpotLabel.SetCaption(DailyDoubleJackpot);
				// Skip the no-win dialog below.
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
	 * Grants exactly the fewest nudges that line symbol 1 up on row 1 of every reel, so there are
	 * no spare moves.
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
			// Step backwards from row 1, wrapping below 0 to the last row, e.g. 0 then 41 on a
			// 42-row reel.
			while(jackpotReelset.GetSymbolID(i, id)!=1){
				id--;
				id=(jackpotReelset.GetReelHeight()+id)%jackpotReelset.GetReelHeight();
				pos2++;
			}
			nudgesLeft += Math.min(pos1,pos2);
		}
		nudgesLabel.SetCaption(nudgesLeft);
		// From now on every spin end is a nudge, so each one checks the result.
		jackpotReelset.SetOnSpinEnd(new SECore.CSEEvent() {
			@Override
			public void Process(){
				CheckJackpotWon();
			}
		});
	}
	/**
	 * Clears every row, then puts symbol 1 every 6 rows from a random start. With height 42 that
	 * is 7 per reel, and 42 being a multiple of 6 keeps the gap even across the wrap.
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
			// Later reels turn further (18, 27, 36, 45, 54) so they stop one after another.
			jackpotReelset.Spin(i, i*9+18);
		}
		jackpotReelset.SetOnSpinEnd(new SECore.CSEEvent() {
			@Override
			public void Process(){
				ShowNudgeButtons();
			}
		});
	}
	/**
	 * Presses after the nudges run out are ignored, as is the check, which waits for zero.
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

	CSEImage[] horses;
	int selectedHorse;
	int selectedTrophy;
	CSETileDialog raceDialog;
	void DeactivateRace(){
		GameTimer.Enable();
	}
	float[] horseposition;
	boolean[] horseactive;
	int raceLength;
	void StartJackpot(){
		JackpotDialog = SECore.CREATE_GAME_WINDOW("JackpotDialog", new CSETileDialog(), true);
		JackpotDialog.SetBecomeOpaque(true);
		CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpotbg.jpg"));
		back.SetBounds(0,0,800,600);
		JackpotDialog.AdoptChild(back);
		// The top row of hotspots nudges each reel by +1 ("down"). The bottom row, from 242 on,
		// nudges by -1.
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
		jackpotReelset.SetReelSeparatorSize(6);
		jackpotReelset.SetBouncebackSpeed(3f);
		jackpotReelset.SetReelCount(5);
		jackpotReelset.SetVisibleSymbols(3);
		jackpotReelset.SetSymbolDetail(1);
		// The height must be set before any reel items are placed. StartJackpotSpin relies on 42
		// rows.
		jackpotReelset.SetReelHeight(42);
		jackpotReelset.SetMaxBend(0);
		jackpotReelset.SetBorderSize();
		jackpotReelset.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
		jackpotReelset.SetMinSize(1f);

		// Symbol id 0 is the blank and id 1 is the target that the win and nudge logic search for.
		jackpotReelset.AddSymbol(CSETexture.Get("graphics/jsymboldark.jpg"),0,0,1, null);
		jackpotReelset.AddSymbol(CSETexture.Get("graphics/jsymbol.jpg"),68,64,1, null);

		for(int i=0;i!=5;++i){
			for(int j=0;j!=3;++j){
				jackpotReelset.SetReelItem(i, j, 0);
			}
		}
		// Before the spin, the middle visible row shows the full line.
		for(int i=0;i!=5;++i){
			jackpotReelset.SetReelItem(i, 1, 1);
		}
		JackpotDialog.AdoptChild(jackpotReelset);
		// The spin starts only once the pop-in ends. CheckJackpotWon sets this handler again so
		// that the dialog's expiry ends with DeactivateJackpot.
		JackpotDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process(){
				StartJackpotSpin();
			}
		});
		JackpotDialog.PopIn();
	}
	/**
	 * The flag is cleared first so the jackpot is not started twice. Spinning and the game timer
	 * stay off until DeactivateJackpot turns the timer back on.
	 */
	void InitializeJackpot(){
		ActivateJackpot = false;
		spinButton.SetActive(false);
		GameTimer.Disable();
		StartJackpot();
	}
	
	int TrophyRound = 1;
	boolean[] Trophies = new boolean[48];
	void CloseRetirementScreen(){
		SESound.PlaySoundFX("sounds/jchime.ogg");
		raceDialog.PopOut();
	}
	void ShowRetireScreen(){
		// Keeps the race dialog open long enough for the retirement screen.
		raceDialog.SetAutoExpireInterval(8000);
		RecycleHorse();
		// Raising the round multiplies every later trophy prize.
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

		raceDialog.AdoptChild(back,true);
		retire.PopIn();
	}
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
		// The prize grows with the round, e.g. a base of 500 in round 2 shows 1000.
		trophyprize.SetCaption(RacePrizes[selectedTrophy]*TrophyRound);
		trophyprize.SetFont(ArialMed, 32);
		trophyprize.SetColor(1f,0.3725f, 0.1607f, 0.0117f);
		trophyprize.SetBoundsRect(212,275,485,335);
		trophyprize.SetCaptionAutoFormat(true);
		trophyprize.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		trophyprize.SetShadow(true,1f,0.5f);
		trophyWon.AdoptChild(trophyprize);

		// Retirement follows only once all 48 trophies are held, 1500 later so the trophy dialog
		// shows first.
		boolean shouldRetire = true;
		for(int i=0;i<48;++i)
			if(!Trophies[i]){shouldRetire = false;break;}
		if(shouldRetire)
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {public void Process(){ShowRetireScreen();}},1500,false);
	}
	int PowerupTime;
	void PlayEraseSound(){
		SESound.PlaySoundFX("sounds/whinny2.ogg");
	}
	int ActivePowerup;
	CSEImage powerup;
	/**
	 * Disable the icon first so the same powerup cannot fire twice.
	 */
	void ActivatePowerup(){
		powerup.Disable();
		switch(ActivePowerup){
		case 0:
			SESound.PlaySoundFX("sounds/bullet.ogg");
			PowerupTime = 3000;
			break;
		case 1:
			Vector<Integer> candidates = new Vector<Integer>();
			// Only rivals still racing and not past the finish can be removed. This assumes six
			// horses.
			for(int i=0;i<6;++i){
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
			// Only this case clears the powerup, even when no rival could be removed.
			ActivePowerup = -1;
			break;
		case 2:
			PowerupTime = 3000;
			break;
		default:break;
		}
	}
}
