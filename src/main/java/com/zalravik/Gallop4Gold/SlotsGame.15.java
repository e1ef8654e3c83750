package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;

//SlotsGame class to manage the game
public class SlotsGame {
	static SlotsGame m = null;	
	
	//General Objects
	CSEButton betUpButton			 = null;
	CSEButton betDownButton			 = null;
	CSEDialog StatsScreen			 = null;
	CSEDialog ShortcutsScreen		 = null;	
	CSELabel BetLabel 				 = null;	
	CSELabel FreeGamesLabel			 = null;
	
	//Game Status
	int CurrentPlayerID				= 0;
	/**
	 * Each per-player array holds 10 entries and is indexed by CurrentPlayerID, so the ID must
	 * stay between 0 and 9.
	 */
	float[] Score 					= new float[]{1000,1000,1000,1000,1000,1000,1000,1000,1000,1000};
	float[] BankBalance				= new float[]{-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000}; 	
	float[] SessionSpendings		= FULL_ZERO();
	float[] SessionWins				= FULL_ZERO();
	long[]  SessionRunningTime		= FULL_ZERO_LONG();
	long[]  GamesPlayed				= FULL_ZERO_LONG();
	long[]  FeaturesPlayed			= FULL_ZERO_LONG();
	long[]  AverageFeatureSpins		= FULL_ZERO_LONG();
	long[]  LastFeatureSpins		= FULL_ZERO_LONG();
	SECore.LongPtr[] DoubleupsWon	= FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost	= FULL_ZERO_LONGPTR();
	float[] LargestWin				= FULL_ZERO();
	float[] LargestFeatureWin		= FULL_ZERO();
	
	float[] BetAmount 				= FULL_ZERO();
	
	boolean FeatureActive			= false;
	float[] PlayerHighScores = new float[10];
		
	//Credits
	String[][] CreditsNames = null;
	int[] NamesCount	   = null;
	int[] NamesCapacity 	= null;
	int CategoryCount       = 0;
	int CategoryCapacity    = 0;	
	
	//Fonts and Particles
	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	CSEFont VerdanaBig;	
	CSEFont VerdanaMed;	
	CSEFont VerdanaSmall;		
	CSEFont OptionsFont;
	CSETexture particleGraphic;
	CSETexture starGraphic;
	CSETexture sparksGraphic;
	CSETexture brightStar;
	
	//Reels		
	CSEReelSet reelSet = null;

	void ShowStatsScreen(){

		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		// The screen is built only when no instance exists, and this method never clears the
		// field. Every value below is therefore a snapshot taken at build time and is not
		// refreshed while the dialog stays up.
		if(StatsScreen == null){			
			StatsScreen = new CSEDialog(true);					
			// The dialog starts at y = -500, above the screen, and slides top to bottom until it
			// reaches y = 50.
			StatsScreen.SetBounds(100,-500,600,500);
			StatsScreen.SetTargetCoordinate(50);
			StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			StatsScreen.SetPopupSpeed(20);
			SECore.AdoptChild(StatsScreen);															
			StatsScreen.SetModal(true);	
			StatsScreen.SetAutoDelete();			

			final CSEImage statsBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			final CSELabel title = new CSELabel();
			title.SetCaptionAutoFormat(false);
			title.SetCaption(SECore.GET_STRING("stats_title"));
			title.SetFont(VerdanaMed, 24);
			title.SetBounds(15,17,240,28);
			
			StatsScreen.AdoptChild(statsBack);
			StatsScreen.AdoptChild(title);

			statsBack.SetBounds(0,0,600,500);
			// Only this rectangle near the bottom of the background closes the dialog. Taps
			// elsewhere on it do nothing.
			TRect entireScreen = new TRect(230,438,376,475);
			statsBack.AddHotspot(entireScreen,new SECore.CSEEvent() {	
				@Override
				public void Process() { 				
					HideStatsScreen();					
				}
			});	
			
			// Rows start at y = 60 and step 25 pixels. An extra 20 pixels is added after the
			// runtime row and after the doubleups-lost row to separate the groups.
			float labelTop = 60;
			float labelStep = 25;
			float itemLeft = 30;
			float valueLeft = 300;
				
			CSELabel balanceLabel = new CSELabel();
			balanceLabel.SetFont(VerdanaMed, 28);
			balanceLabel.SetCaption(SECore.GET_STRING("stats_balance")+" :");
			balanceLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(balanceLabel);
			
			CSELabel balanceValue = new CSELabel();
			balanceValue.SetFont(VerdanaMed, 28);
			balanceValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(balanceValue);
			//UPdate the balance change
			balanceValue.SetCaptionAutoFormat();
			balanceValue.SetCaption(BankBalance[CurrentPlayerID]);				
					
			labelTop = labelTop+labelStep;
			
			CSELabel creditsLabel = new CSELabel();
			creditsLabel.SetFont(VerdanaMed, 28);
			creditsLabel.SetCaption(SECore.GET_STRING("stats_credits")+" :");
			creditsLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(creditsLabel);
			
			CSELabel creditsValue = new CSELabel();
			creditsValue.SetFont(VerdanaMed, 28);
			creditsValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(creditsValue);
			creditsValue.SetCaptionAutoFormat();
			creditsValue.SetCaption(Score[CurrentPlayerID]);
						
			labelTop = labelTop+labelStep;
			
			CSELabel spendingsLabel = new CSELabel();
			spendingsLabel.SetFont(VerdanaMed, 28);
			spendingsLabel.SetCaption(SECore.GET_STRING("stats_spendings")+" :");
			spendingsLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(spendingsLabel);  
			
			CSELabel spendingsValue = new CSELabel();
			spendingsValue.SetFont(VerdanaMed, 28);
			spendingsValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(spendingsValue);
			spendingsValue.SetCaptionAutoFormat();
			spendingsValue.SetCaption((float)(SessionSpendings[CurrentPlayerID])); 
			
			labelTop = labelTop+labelStep;
			
			CSELabel winLabel = new CSELabel();
			winLabel.SetFont(VerdanaMed, 28);
			winLabel.SetCaption(SECore.GET_STRING("stats_win")+" :");
			winLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(winLabel);   
			
			CSELabel winValue = new CSELabel();
			winValue.SetFont(VerdanaMed, 28);
			winValue.SetCaptionAutoFormat();
			winValue.SetCaption((float)(SessionWins[CurrentPlayerID]));
			winValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(winValue);
			
			labelTop = labelTop+labelStep;
	
			CSELabel runtimeLabel = new CSELabel();
			runtimeLabel.SetFont(VerdanaMed, 28);
			runtimeLabel.SetCaption(SECore.GET_STRING("stats_runtime")+" :");
			runtimeLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(runtimeLabel);   
			
			CSELabel runtimeValue = new CSELabel();
			runtimeValue.SetFont(VerdanaMed, 28);
			
			// SessionRunningTime is in milliseconds. For example, 3,723,000 ms shows as 01:02:03.
			// Hours are not wrapped, so 100 hours or more shows three digits.
			String hours = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/3600000));
			String minutes = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/60000%60));
			String seconds = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/1000%60));
					
			// Pads each part to two digits. The "0" prefix is added only when the value has a
			// single digit.
			if(hours.length() < 2)   hours = "0"+hours;
			if(minutes.length() < 2) minutes = "0"+minutes;
			if(seconds.length() < 2) seconds = "0"+seconds;
			
			runtimeValue.SetCaption(hours+":"+minutes+":"+seconds);
			runtimeValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(runtimeValue);
			
			labelTop = labelTop+labelStep+20;					
			
			CSELabel playedLabel = new CSELabel();
			playedLabel.SetFont(VerdanaMed, 28);
			playedLabel.SetCaption(SECore.GET_STRING("stats_played")+" :");
			playedLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(playedLabel);   
			
			CSELabel playedValue = new CSELabel();
			playedValue.SetFont(VerdanaMed, 28);
			playedValue.SetCaption(GamesPlayed[CurrentPlayerID]);
			playedValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(playedValue);
			
			labelTop = labelTop+labelStep;
			
			CSELabel featuresLabel = new CSELabel();
			featuresLabel.SetFont(VerdanaMed, 28);
			featuresLabel.SetCaption(SECore.GET_STRING("stats_features")+" :");
			featuresLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(featuresLabel);   
			
			CSELabel featuresValue = new CSELabel();
			featuresValue.SetFont(VerdanaMed, 28);
			featuresValue.SetCaption(FeaturesPlayed[CurrentPlayerID]+" (Av. "+AverageFeatureSpins[CurrentPlayerID]+" spins)");
			featuresValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(featuresValue);
			
			labelTop = labelTop+labelStep;
			
			CSELabel lastLabel = new CSELabel();
			lastLabel.SetFont(VerdanaMed, 28);
			lastLabel.SetCaption(SECore.GET_STRING("stats_last")+" :");
			lastLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(lastLabel);   
			
			CSELabel lastValue = new CSELabel();
			lastValue.SetFont(VerdanaMed, 28);
			lastValue.SetCaption(LastFeatureSpins[CurrentPlayerID]);
			lastValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(lastValue);	

			labelTop = labelTop+labelStep;
			
			CSELabel historicalLabel = new CSELabel();
			historicalLabel.SetFont(VerdanaMed, 28);
			historicalLabel.SetCaption(SECore.GET_STRING("stats_historical")+" :");
			historicalLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(historicalLabel);
			
			CSELabel historicalValue = new CSELabel();
			historicalValue.SetFont(VerdanaMed, 28);
			historicalValue.SetCaptionAutoFormat();
			// Reads entry 0 of PlayerHighScores, whatever CurrentPlayerID is.
			historicalValue.SetCaption(PlayerHighScores[0]);
			historicalValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(historicalValue);	
			
			labelTop = labelTop+labelStep;
			
			CSELabel dblWonLabel = new CSELabel();
			dblWonLabel.SetFont(VerdanaMed, 28);
			dblWonLabel.SetCaption(SECore.GET_STRING("stats_dblwon")+" :");
			dblWonLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblWonLabel);	  
			
			CSELabel dblWonValue = new CSELabel();
			dblWonValue.SetFont(VerdanaMed, 28);
			dblWonValue.SetCaption(DoubleupsWon[CurrentPlayerID].value);
			dblWonValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblWonValue);	
			
			labelTop = labelTop+labelStep;
			
			CSELabel dblLostLabel = new CSELabel();
			dblLostLabel.SetFont(VerdanaMed, 28);
			dblLostLabel.SetCaption(SECore.GET_STRING("stats_dbllost")+" :");
			dblLostLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblLostLabel);	
			
			CSELabel dblLostValue = new CSELabel();
			dblLostValue.SetFont(VerdanaMed, 28);
			dblLostValue.SetCaption(DoubleupsLost[CurrentPlayerID].value);
			dblLostValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(dblLostValue);		
			
			labelTop = labelTop+labelStep+20;
			
			CSELabel largestLabel = new CSELabel();
			largestLabel.SetFont(VerdanaMed, 28);
			largestLabel.SetCaption(SECore.GET_STRING("stats_largest")+" :");
			largestLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(largestLabel);	
			
			CSELabel largestValue = new CSELabel();
			largestValue.SetFont(VerdanaMed, 28);
			largestValue.SetCaptionAutoFormat();
			largestValue.SetCaption(LargestWin[CurrentPlayerID]);
			largestValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(largestValue);		
			
			labelTop = labelTop+labelStep;
			
			CSELabel maxFeatureLabel = new CSELabel();
			maxFeatureLabel.SetFont(VerdanaMed, 28);
			maxFeatureLabel.SetCaption(SECore.GET_STRING("stats_maxfeature")+" :");
			maxFeatureLabel.SetBounds((int)itemLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(maxFeatureLabel);	
			
			CSELabel maxFeatureValue = new CSELabel();
			maxFeatureValue.SetFont(VerdanaMed, 28);
			maxFeatureValue.SetCaptionAutoFormat();
			maxFeatureValue.SetCaption(LargestFeatureWin[CurrentPlayerID]);
			maxFeatureValue.SetBounds((int)valueLeft,(int)labelTop,200,32);
			StatsScreen.AdoptChild(maxFeatureValue);	
			
			labelTop = labelTop+labelStep;			
			
			// The pop-in and background fade run only after all rows are adopted, so the dialog
			// appears fully populated.
			StatsScreen.PopIn();							
			StatsScreen.FadeBackground(1,0.25f,0.025f);					
		}		
	}			
	
	/**
	 * This must only be called while the shortcuts dialog exists, because it dereferences the
	 * field before clearing it.
	 */
	void HideShortcutsScreen(){
		ShortcutsScreen.PopOut();
		ShortcutsScreen.FadeOut();						
		ShortcutsScreen.FadeBackground(0.5f,1);	
		// Clearing the field lets the next ShowShortcutsScreen build a fresh dialog.
		ShortcutsScreen = null;						
	}	
	
	void ShowShortcutsScreen(){
						
		// A second call while the dialog is open does nothing.
		if(ShortcutsScreen == null){							
			ShortcutsScreen = new CSEDialog(true);
			ShortcutsScreen.SetModal(true);	
			ShortcutsScreen.SetAutoDelete();					
			ShortcutsScreen.SetBounds(97,-511,605,511);
			ShortcutsScreen.SetTargetCoordinate(45);
			ShortcutsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			ShortcutsScreen.SetPopupSpeed(20);
			SECore.AdoptChild(ShortcutsScreen);			
			
			CSEImage screenBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			screenBack.SetBounds(0,0,605,511);
			TRect fullArea = new TRect(0,0,605,511);
			// Unlike the stats screen, a tap anywhere on the shortcuts background closes it.
			screenBack.AddHotspot(fullArea,new SECore.CSEEvent() {	
				@Override
				public void Process() { 				
					HideShortcutsScreen();					
				}
			});
			
			CSELabel title = new CSELabel();
			title.SetCaptionAutoFormat(false);
			title.SetCaption(SECore.GET_STRING("shortcuts_title"));
			title.SetFont(VerdanaMed, 24);
			title.SetBounds(15,17,240,28);					
			
			CSELabel subtitle1 = new CSELabel();
			subtitle1.SetCaptionAutoFormat(false);
			subtitle1.SetCaption(SECore.GET_STRING("shortcuts_subtitle1"));
			subtitle1.SetFont(OptionsFont, 18);
			subtitle1.SetAlignment(CSEFont.Text_AlignCenter);
			subtitle1.SetBounds(0,50,605,18);		
						
			CSELabel subtitle2 = new CSELabel();
			subtitle2.SetCaptionAutoFormat(false);
			subtitle2.SetCaption(SECore.GET_STRING("shortcuts_subtitle2"));
			subtitle2.SetFont(OptionsFont, 18);
			subtitle2.SetAlignment(CSEFont.Text_AlignCenter);
			subtitle2.SetBounds(0,230,605,18);		
						
			CSELabel set1 = new CSELabel();
			set1.SetCaptionAutoFormat(false);
			set1.SetCaption(SECore.GET_STRING("shortcuts_set1"));
			set1.SetFont(OptionsFont, 18);
			set1.SetColor(1, 1, 0, 0);	
			set1.SetBounds(190,75,50,144);		
						
			CSELabel actions1 = new CSELabel();
			actions1.SetCaptionAutoFormat(false);
			actions1.SetCaption(SECore.GET_STRING("shortcuts_actions1"));
			actions1.SetFont(OptionsFont, 18);
			actions1.SetBounds(250,75,50,144);	
			
			CSELabel set2 = new CSELabel();
			set2.SetCaptionAutoFormat(false);
			set2.SetCaption(SECore.GET_STRING("shortcuts_set2"));
			set2.SetFont(OptionsFont, 18);
			set2.SetColor(1, 1, 0, 0);	
			set2.SetBounds(190,260,50,234);		
						
			CSELabel actions2 = new CSELabel();
			actions2.SetCaptionAutoFormat(false);
			actions2.SetCaption(SECore.GET_STRING("shortcuts_actions2"));
			actions2.SetFont(OptionsFont, 18);
			actions2.SetBounds(250,260,50,234);
									
			CSELabel closetext = new CSELabel();
			closetext.SetCaptionAutoFormat(false);
			closetext.SetCaption(SECore.GET_STRING("close_dialog"));
			closetext.SetFont(OptionsFont, 18);
			closetext.SetAlignment(CSEFont.Text_AlignCenter);
			closetext.SetColor(1, 1, 0, 0);	
			closetext.SetBounds(0,489,605,18);								
						
			ShortcutsScreen.AdoptChild(screenBack);	
			ShortcutsScreen.AdoptChild(title);
			ShortcutsScreen.AdoptChild(subtitle1);
			ShortcutsScreen.AdoptChild(subtitle2);
			ShortcutsScreen.AdoptChild(set1);
			ShortcutsScreen.AdoptChild(actions1);
			ShortcutsScreen.AdoptChild(set2);
			ShortcutsScreen.AdoptChild(actions2);
			ShortcutsScreen.AdoptChild(closetext);
			
			// Children are adopted in this order with the background first, so it sits beneath the
			// labels.
			ShortcutsScreen.PopIn();						
			ShortcutsScreen.FadeIn();						
			ShortcutsScreen.FadeBackground(1,0.5f);					
		}							
	}		
	
	/**
	 * The dialogs set their label fonts from these fields, so the fonts must be assigned again
	 * before either dialog is built after this call.
	 */
	void FreeResources(){
		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		CategoryCount = 0; 
		CategoryCapacity =0; 
		
		ArialBig 		= null;
		ArialMed 		= null;
		ArialSmall 		= null;
		VerdanaBig 		= null;		
		VerdanaMed 		= null;		
		VerdanaSmall 	= null;		
		OptionsFont 	= null;
		particleGraphic = null;
		starGraphic		= null;
		sparksGraphic	= null;
		brightStar		= null;	
	}
	
	void UpdateBetChangedText(int oldamount){
		// The comparison is float against int, so a fractional bet never equals oldamount unless
		// both are whole numbers.
		if(BetAmount[CurrentPlayerID] != oldamount){
			String caption;

			if(BetAmount[CurrentPlayerID] > oldamount){
				
				// The per-line amount is the total bet divided by the payline count. For example,
				// 1.0 over 25 lines shows $0.04.
				caption = "BET INCREASED TO $"+BetAmount[CurrentPlayerID]/reelSet.GetPaylineCount()+" PER LINE, "+"PLAYING "+ reelSet.GetPaylineCount() +" LINES"; 
			}
			else{
				caption = "BET DECREASED TO $"+BetAmount[CurrentPlayerID]/reelSet.GetPaylineCount()+" PER LINE, "+"PLAYING "+ reelSet.GetPaylineCount() +" LINES"; 
			}			
			
			FreeGamesLabel.SetCaption(caption);
			
			// The up button stays enabled while the total bet is below 500. The down button stays
			// enabled while it is above 1.
			if(BetAmount[CurrentPlayerID] < 500*1){
				betUpButton.SetActive();
			}
			else{
				betUpButton.SetActive(false);
			}
			
			if(BetAmount[CurrentPlayerID] > 1*1){
				betDownButton.SetActive();
			}
			else{
				betDownButton.SetActive(false);
			}			
		}						
	}
	
	void Bet10Click(){
		// Bet changes are ignored while a feature is active.
		if(!FeatureActive){
			// The old bet is truncated to an int before the comparison in UpdateBetChangedText.
			// For example, a bet of 0.40 is passed as 0, so any new bet of 0.40 still counts as a
			// change.
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			// The total bet is 4 cents per payline. For example, 25 paylines give 25 * 4 * 0.01 =
			// 1.0.
			BetAmount[CurrentPlayerID] = reelSet.GetPaylineCount() * 4 * 0.01f;
			
			// When the capped value is used, the label, button handlers, sound and bet text are
			// not refreshed. Only an uncapped bet reaches them.
			if(BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]){
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];				
			}
			else{
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				// Rewires the bet buttons on each call: up moves to Bet100Click, and down stays on
				// Bet10Click.
				betUpButton.SetonClick(new SECore.CSEEvent() {
					
					@Override
					public void Process() {
						Bet100Click();
					}
				});
				
				betDownButton.SetonClick(new SECore.CSEEvent() {
					
					@Override
					public void Process() {
						Bet10Click();
					}
				});
				
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
			}			
		}		
	}	
}
