package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TVec2;

public class SlotsGame
{
	// Particle textures
	CSETexture starGraphic;
	CSETexture particleGraphic;
	CSETexture sparksGraphic;

	// Reel set
	CSEReelSet reelSet = null;
	CSEImage background = null;
	
	// Interaction buttons
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	
	// Fireworks label reveal elements
	CSEFireworks scoreRevealer = null;
	CSEEmitter revealerEmitter = null;
	CSELabel ScoreLabels[] = new CSELabel[10];

	// Fonts
	CSEFont ArialMed;
	
	// Helper dialogs
	CSESlicedDialog HighScores = null;
	CSECounter WinningsCounter = null;
	CSEDialog PaytableDialog = null;
	CSEButton UpgradeBtn = null;
	CSEButton TrophiesBtn = null;
	CSELabel FreeGamesLabel = null;

	// State
	int CurrentPlayerID = 0;
	boolean[] winCounterOn = FULL_TRUE(); // Ensures winnings count by default
	int[] reelCount = new int[]{5,5,5,5,5,5,5,5,5,5};
	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();
	boolean ActivateFeature = false;
	boolean FeatureActive = false;
	boolean CanEnable = false;
	
	float RemainingSpins = 0;
	int TargetSpins = -1;
	
	// Misc values
	float maxExplosionLifetime;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	
	// High scores
	int Rank = 10;
	float[] PlayerHighScores = new float[10];
	int ValidScores = 0;
	
	// Payline data
	int[] validPaylines = null;
	int validPaylineCount = 0;
	int currentPayline = 0;
	int paylineFlashTime = 0;
	
	// Win music
	String[] WinMusic = new String[4];
	
	// Jackpot value
	float DailyDoubleJackpot = 10000;
	
	// Money collected in feature mode
	int UpgradeCash = 0;
	
	// Payline indicator buttons
	CSEImage PaylineButtons[];
	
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
		return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled()); }
	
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
					// A retrigger during free spins sets a target instead of restarting the
					// feature: 8 spins left and 4 matches give a target of 8 + 3*4 = 20. Returning
					// false keeps the retrigger from counting as a new activation.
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
					// Three matches award 15 spins only with fewer than 7 reels. Counts above 6
					// leave RemainingSpins unchanged.
					case 3: if (reelCount[CurrentPlayerID] < 7) RemainingSpins = 15; break;
					}
				}
			}
			// This method sets ActivateFeature but never clears it, so a call with too few matches
			// still returns true if the flag was set earlier.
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
					// Each visible symbol 16 adds 10 to UpgradeCash, so three on screen add 30.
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
				// validPaylines is sized by PaylineUpdater to the payline count, so PaylineUpdater
				// must run before this. Each line is stored at most once, so the count can never
				// overflow the array.
				validPaylines[validPaylineCount] = i;
				validPaylineCount++;
			}
		}
		// Symbol index 5 pays outside the paylines, so its pay is added after the per-line sum and
		// is included in the multipliers below.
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
						// Multipliers compound. One 2x and one 4x symbol on screen multiply the
						// spin's win by 8, and two 4x symbols multiply it by 16. This must run
						// after every addition to CurrentWinnings.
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
			// The jackpot grows by a share of each feature win and is capped at 1,000,000.
			DailyDoubleJackpot = Math.min(1000000, DailyDoubleJackpot);
	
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
			// PaylineButtons is indexed by payline index and needs at least one entry per payline.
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
				SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(4)]);
		}

	}

	/*
	 * Payline updater function 
	 * 
	 * Function updates the list of possible paylines
	 */
	
	void PaylineUpdater()
	{
		// Only 5 and 6 reels add paylines, 25 each. Any other count adds none here.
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
			
			// These five lines end or start on a different row from the rest of the line.
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,1,2,3,4,5,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,13,14,15,16,17,12);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,2,3,4,5,6);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,14,15,16,17,18);
			reelSet.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight,6,7,8,3,4,11,12);
			
			break;
		}
		
		// Check if we need to get rid of the previous set
		if (validPaylines != null)
			validPaylines = null;
		
		// Allocate a new set
		validPaylines = new int[reelSet.GetPaylineCount()];
	}

	/*
	 * Explosion creator
	 */
	
	void Explode(int intensity)
	{
		// Zero intensity returns before maxExplosionLifetime is reset. A negative intensity resets
		// it to 0 and creates no bursts.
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

		return;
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

			// Unlike Explode, these bursts play no sound and do not update maxExplosionLifetime.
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
		// -1 means no pending retrigger target, the same value used when the feature starts.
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

		// Step 9 is the last of the 10 steps set in HighScoreSliceLand. From here the emitter
		// fires once more and stops moving.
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
		// Labels and fireworks are built only when slice 4 lands, so they are created once per
		// dialog.
		if (slice_id != 4)
			return;

		/* Create labels */
		for (int i = 0;i < 10;i++)
		{
			ScoreLabels[i] = new CSELabel("");
			// Rows are 39.5 pixels apart. Row 9 sits at 115 + 355.5, truncated to 470.
			ScoreLabels[i].SetBounds(165,(int) (115 + 39.5f*i),800,50);
			ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
			ScoreLabels[i].SetFont(ArialMed,30);
			
			// Entries past ValidScores are zeroed, so they show as 0 instead of old values.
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
		
		// The 10 steps match the 10 score labels, one label revealed per step.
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
	
}
