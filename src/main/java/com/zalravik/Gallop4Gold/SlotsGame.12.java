package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;
import java.util.Vector;

public class SlotsGame 
{
	//Minigame score
	CSECounter				WinningsCounter = null; 
	
	SECore.FloatPtr		Winnings = new SECore.FloatPtr(0.0f);

	//Define our horses state
	String			HorseName = "My Horse"; 
	float	HorsePower = 0.5f; 
	int RacesRun = 0; 
	int RacesWon = 0, RacesSecond = 0, RacesThird = 0, RacesLast = 0; 
	float PrizeMoney = 0.0f; 
	int TrophiesWon = 0; 
	int TrophyRound = 1; 
	int LastPlaces[] = new int[5]; 
	long						SecondPrizeDivisor = 3L; 
	long						ThirdPrizeDivisor = 5L; 
	
	//Race screen graphics
	CSETileDialog	raceDialog; 
	CSEImage 			raceTrack1; 
	CSEImage 			raceTrack2; 
	CSEImage			horses[]; 
	CSEImage 			arrow; 
	CSEImage 			progress; 
	CSEImage 			powerup; 
	//Race geometries
	int					raceLength; 
	int					selectedHorse; 
	CSELabel			placeLabels[]; 
	//Trophies won
	boolean Trophies[] = new boolean[48];
	int selectedTrophy; 
	
	//Race state
	boolean raceStarted; 
	CSETimer			raceTimer; 
	CSEImage 			startRaceButton; 
	TSound 	crowdSound; 
	TSound raceLoop; 
	int 					namesracing[]; 
	int ActivePowerup, PowerupTime; 
	float				horseposition[]; 
	boolean horseactive[]; 
	Vector <Integer> 	outcome; 
	
	//Help window setup
	CSETileDialog		raceHelpDialog; 
	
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
		// A tie with another horse still counts as leading. Only a horse strictly ahead clears
		// first.
		for (int i = 0; i < 6; i++) 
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
		
		for (int i = 0; i < 6; i++) 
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
						float rating = HorsePower; 
						// Any rating up to 1.5 is raised to 1.7, so the default HorsePower of 0.5
						// races as 1.7.
						if (rating <= 1.5f) rating = 1.7f; 
						
						// With every random draw at 0 and rating 1.7, one frame moves (1.7 + 1.7 +
						// 0) * 0.10 * 1.35 = 0.459.
						movement = (SECore.RANDOM(2) + 1) * rating; 
						movement += (SECore.RANDOM(3) + 1) * rating; 
						movement += (int)SECore.RANDOM(7);  
						movement *= 0.10f; 
						
						
						//Handle power ups for human players
						if (PowerupTime != 0) 
						{
							if (ActivePowerup == 0) 
								movement *= 2.0f; 
						}
						
						movement *= 1.35f;  
						
						horseposition[i] += movement; 
						horses[i].SetAnimationSpeed(movement / 3.5f); 
					}
					else 
					{
						float rating = OtherHorseStrengths[namesracing[i]]; 
						//Random factor: Make some of the npcs a lttle faster and some a little slower
						if ((int)SECore.RANDOM(4) == 2) 
						{
							// Both adjustments can apply in the same frame, giving 1.1 * 0.9 =
							// 0.99 of the base rating.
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
								movement /= 2.0f; 
						}						

						
						movement *= 1.35f; 
						
						horseposition[i] += movement; 
						horses[i].SetAnimationSpeed(movement / 3.5f); 
					}
					
				}
				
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
					// Clamping keeps later frames on the finished path and stops the horse drawing
					// past the line.
					horseposition[i] = raceLength; 
					//Stop the horse animation
					horses[i].SetAnimation(false, false, false); 
				}
				
				if (horseposition[i] > lead) 
					lead = (int)horseposition[i]; 
				
			}
		}
		
		//Get the progress percentage for the progress bar
		float progpercent = (float)lead / (float)raceLength; 
		// The bar's left edge tracks the leader, so the bar shrinks as the leader nears the end.
		// With the leader at half of raceLength the bar spans x 400 to 800.
		progress.SetBoundsRect((int)(800.0f * progpercent), 185, 800, 190); 
		
		// Scroll so the leader stays at x 400, and stop scrolling 710 short of raceLength. With
		// lead 1000 and raceLength 3000, start is 600.
		int start = 0; 
		if (lead > 400) 
			start = lead - 400; 
		//Dont scroll past the end of the track
		start = Math.min(start, raceLength - 710); 
		
		//Move the tracks
		raceTrack1.SetWindowPos(-start % 800, 188);  
		raceTrack2.SetWindowPos(800 - start % 800, 188); 

		//Move the horses
		for (int i = 0; i < 6; i++) 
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
		
		for (int i = 0; i < 6; i++) 
		{
			if (horseactive[i]) 
			{
				//Count the horses ahead of horse i to get its place
				int place = 0; 
				for (int k = 0; k < 6; k++) 
					if (horseactive[k]) 
						if (horseposition[i] < horseposition[k] || (horseposition[i] == horseposition[k] && k < i)) 
							place ++; 
				
				// There are only four labels, so places 5 and 6 are not shown.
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
					// A 0 marks an empty slot. Stored places are always 1 or more, so a filled
					// slot is never mistaken for a free one.
					for (int k = 0; k < 5; k++) 
						if (LastPlaces[k] == 0) 
						{
							pos = k; 
							break; 
						}
					
					// When all five slots are full, the oldest result is dropped and the newest
					// goes in the last slot.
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
							PrizeMoney += (float) (TrophyRound * RacePrizes[selectedTrophy]); 
							// The win prize scales with the trophy round. With prize 300 and round
							// 2, first pays 600.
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
							PrizeMoney += (float) (TrophyRound * RacePrizes[selectedTrophy] / SecondPrizeDivisor); 
							// With divisor 3, second place gets a third of the win prize: 600
							// gives 200.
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
							PrizeMoney += (float)(TrophyRound * RacePrizes[selectedTrophy] / ThirdPrizeDivisor); 
							// With divisor 5, third place gets a fifth of the win prize: 600 gives
							// 120.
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
						// Index 5 is sixth of six. Every horse has finished by now, so this is
						// last place.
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
					
					// Stop once the player's horse is found, since it appears in outcome only
					// once.
					return; 
				}
			}
			
			
			
		}
	}

	//Start the race
	void StartTheRace() 
	{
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
		// Null the reference so the destroyed window is not used again.
		startRaceButton = null; 
		
		for (int i = 0; i < 6; i++) 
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


}
