package com.zalravik.Gallop4Gold;

import android.content.Context;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame 
{
	//Main UI Elements
	CSEReelSet reelSet = null;
	CSEImage background = null;
	CSEImage ButtonsImage = null;
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton quitButton = null;
	CSEButton bankButton = null;
	
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog OptionsScreen = null;
	
	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	
	CSEDialog PaytableDialog = null;
	CSELabel FreeGamesLabel = null;
	
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;

	//UI Elements of options dialog
	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSEButton BankMyWins = null;
	CSEButton CountWins = null;
	
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	
	//Per-player variables, indexed by player ID.
	int CurrentPlayerID = 0;
	/**
	 * All per-player arrays hold ten entries, so CurrentPlayerID must stay in 0 to 9.
	 */
	float [] Score = {1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, };
	/**
	 * Each bank balance starts at minus the starting score, so score plus balance is zero for a
	 * fresh player. BankMyWinsClick keeps that sum unchanged.
	 */
	float [] BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, };
	boolean [] fullScreen = FULL_TRUE();
	boolean [] ultraFastMode = FULL_FALSE();
	boolean [] playGeneralSounds = FULL_TRUE();
	boolean [] playWinMusic = FULL_TRUE();
	boolean [] playFeatureMusic = FULL_TRUE();
	boolean [] playVoiceovers = FULL_TRUE();
	boolean [] playScatterLand = FULL_TRUE();
	boolean [] winCounterOn = FULL_TRUE();
	boolean [] autoplayOffAfterFeature = FULL_TRUE();
	int []reelCount = {5,5,5,5,5,5,5,5,5,5};
	int [] soundVolume = {75,75,75,75,75,75,75,75,75,75};
	int [] musicVolume = {55,55,55,55,55,55,55,55,55,55};
	int [] FeatureTimerInterval = {60,60,60,60,60,60,60,60,60,60};
	String  [] PlayerName = new String[10];
	float[] BetAmount = FULL_ZERO();

	//Feature Specific Variables
	boolean ActivateFeature = false;
	boolean ActivateRace = false;
	boolean FeatureActive = false;
	int FeatureStep = 0;
	float RemainingSpins = 0;
	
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
	
	void HideOptionsScreen(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Settings are saved before the dialog is popped out, and the reference is dropped
		// afterwards.
		SaveGameData(false, true);
		OptionsScreen.PopOut();
		OptionsScreen = null;
	}
	
	void WinCounterOnClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID] = WinCounterOn.GetChecked();
	}

	void Play5ReelClick(){
		// The reel count only changes while the reel set is disabled or not running.
		if (!reelSet.IsEnabled() || !reelSet.Running()){
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			if (Play5Reel.GetChecked()){
				Set5Reels();
				reelCount[CurrentPlayerID]=5;
				Play6Reel.SetChecked(false);
			}else{
				Play6Reel.SetChecked(true);
				// Unchecking one reel box rechecks the other and runs its handler, so one of the
				// two boxes is always checked. This stops after one hop because the other box is
				// now checked.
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
	
	void BankMyWinsClick(){
		BankBalance[CurrentPlayerID] += Score[CurrentPlayerID];
		// Banks the whole score, then refills it to ten times the bet and charges that refill back
		// to the bank. Example: score 1500, balance -1000 and bet 5 give balance 500, then score
		// 50 and balance 450. The sum stays at 500.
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
	
	void MusicVolumeOnClick(){
		musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
		// Volumes under 5 switch the channel off. At 5 or more, music is switched back on and the
		// track for the current state restarts. If both conditions hold, the feature music is
		// started last.
		if (musicVolume[CurrentPlayerID] < 5){
			SESound.EnableMusic(false);
		}else{
			SESound.EnableMusic(true);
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
	
	void UpdatePayoutSettings(){
		//Cap bet to max allowed by pay level
		BetAmount[CurrentPlayerID] = Math.min(BetAmount[CurrentPlayerID], ItemSize.MaxBet[ItemSize.PayLevel]);
		
		// The bet buttons and reel limits are only touched while MainMenuTimer is not attached to
		// SECore.
		if (!SECore.IsChild(MainMenuTimer)){
			//Set the correct hook up for the bet buttons
			switch ((int)BetAmount[CurrentPlayerID]){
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
			// Using GetReelCount()-1 makes the last-reel limit follow both the 5 and 6 reel
			// layouts.
			reelSet.SetSymbolMaxShows(17,reelSet.GetReelCount()-1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);	
			
			if (!FeatureActive){
				reelSet.SetSymbolMaxShows(5,ItemSize.MaxScatters[ItemSize.PayLevel]);
				reelSet.SetSymbolMaxShows(8,ItemSize.MaxWildcards[ItemSize.PayLevel]);	
			}else{
				reelSet.SetSymbolMaxShows(5,ItemSize.MaxScatters[ItemSize.PayLevel]);
				reelSet.SetSymbolMaxShows(16,ItemSize.MaxUpgradeCash[ItemSize.PayLevel]);
				if (FeatureStep==1){
					// The overall cap for symbol 18 is set first, then the first and last reels
					// are set to zero. With that order, symbol 18 can only land on the middle
					// reels during feature step 1.
					reelSet.SetSymbolMaxShows(18,ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
					reelSet.SetSymbolMaxShows(18,0, 0);
					reelSet.SetSymbolMaxShows(18,reelSet.GetReelCount()-1, 0);
				}
			}
		}
	}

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
	
	void SetOptionScreenValues(){
		WinCounterOn.SetChecked(winCounterOn[CurrentPlayerID]);

		Play5Reel.SetChecked(reelCount[CurrentPlayerID] == 5);
		Play6Reel.SetChecked(reelCount[CurrentPlayerID] == 6);
		// Reel count switches are locked while the feature is running.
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

	void LoadOptionsData(){
		for (int I=0; I<10; I++)
			PlayerName[I]="Player";		//Default names
		
		//Parse the XML file
		TXmlNode root = new TXmlNode();		
		if (root.ParseGameFile("g4g-options.xml")){
			TXmlNode options = root.GetChild("xml");
			if (options != null) {
				
				//Extract the options values for each applicable player
				int PlayerID =0;
				options.ResetChildren();
				// At most ten player nodes are read, in file order. Nodes with other names are
				// skipped without using up a player slot.
				while (PlayerID<10){
					TXmlNode child = options.GetNextChild();
					if (child==null) break;
					if ("player".equals(child.GetName())){
						PlayerName[PlayerID] = child.GetAttribute("name");
						// A non-numeric attribute makes Integer.valueOf throw
						// NumberFormatException. It is not caught here, so players read before it
						// keep their loaded values.
						reelCount[PlayerID] = Integer.valueOf(child.GetAttribute("reels"));
						soundVolume[PlayerID] = Integer.valueOf(child.GetAttribute("sound"));
						musicVolume[PlayerID] = Integer.valueOf(child.GetAttribute("music"));
						FeatureTimerInterval[PlayerID] = Integer.valueOf(child.GetAttribute("autoplayTimer"));
						
						fullScreen[PlayerID] = Integer.valueOf(child.GetAttribute("fullScreen"))==1;
						ultraFastMode[PlayerID] = Integer.valueOf(child.GetAttribute("ultraFast"))==1;
						playFeatureMusic[PlayerID] = Integer.valueOf(child.GetAttribute("featureMusic"))==1;
						playVoiceovers[PlayerID] = Integer.valueOf(child.GetAttribute("voiceovers"))==1;
						playScatterLand[PlayerID] = Integer.valueOf(child.GetAttribute("scatterLand"))==1;
						winCounterOn[PlayerID] = Integer.valueOf(child.GetAttribute("winCounter"))==1;
						autoplayOffAfterFeature[PlayerID] = Integer.valueOf(child.GetAttribute("autoplayAfterFeature"))==1;

						// PayLevel is shared by all players, so the last player node read decides
						// it.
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
	
	void SaveOptionsData(){
		//Start a new XML document to be stored
		TXmlNode options = new TXmlNode();
		
		//For each of the player store their values
		int PlayerID = 0;
		// All ten players are written every time. Each node repeats the shared pay level.
		while (PlayerID<10){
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

	void TriggerFeature(){
		if (!FeatureActive){
			// A trigger outside the feature arms it with one spin. A trigger during the feature
			// arms the race instead.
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
		// A persistent window is only spared while it is attached to SECore. A detached dialog
		// equal to the window is still destroyed.
		if (!SECore.IsChild(RouletteDialog) || !RouletteDialog.Equals(window))
			if (!SECore.IsChild(DoubleUpDialog) || !DoubleUpDialog.Equals(window))
				if (!SECore.IsChild(PaytableDialog) || !PaytableDialog.Equals(window))
					if (!SECore.IsChild(reelSet) || !reelSet.Equals(window))
						if (!SECore.GlobalTimer.Equals(window))
							SECore.DestroyGameWindow(window);
	}
	
	// splash screen management
	CSEImage splash2 = null;
	void CloseSplash2(){
		splash2.SetOpaque(false);
		MainMenuTimer.Enable();
		SECore.DestroyGameWindow(splash2);
		splash2 = null;
	}
	
	void ShowSplash2(){
		splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("---")), true);
		splash2.SetBounds(0,0,800,600);
		splash2.AddHotspot(ItemSize.splash2Rect, new CSEEvent(){ public void Process()	{	CloseSplash2();	}  });
		splash2.SetOpaque(true);
		// MainMenuTimer stays disabled while the splash is up. CloseSplash2 enables it again
		// before destroying the splash.
		MainMenuTimer.Disable();
	}
}
