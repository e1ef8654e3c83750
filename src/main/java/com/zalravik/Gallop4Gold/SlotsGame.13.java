package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;
import java.util.Vector;

public class SlotsGame {

    CSEFont ArialMed;
    String MenuClickSound;
    CSEFont VerdanaMed;

    CSEImage progress, powerup, arrow, startRaceButton;

    CSETileDialog raceDialog;

    int raceLength;
    boolean raceStarted;

    CSETimer raceTimer = null;

    CSEImage raceTrack1, raceTrack2;

    int selectedHorse;
    int selectedTrophy;

    CSEReelSet reelSet = null;
    CSEButton playButton = null;
    CSEButton optionsButton = null;
    CSEButton highScoresButton = null;
    CSEButton helpButton = null;
    CSEButton paytableButton = null;
    CSEButton spinButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSESlicedDialog HighScores = null;
    CSESlicedDialog RulesDialog = null;
    CSEDialog ExitGameDialog = null;
    CSEDialog OptionsScreen = null;
    CSESlicedDialog CreditsScreen = null;
    CSELabel BetLabel = null;
    CSECounter WinningsCounter = null;
    CSELabel FreeGamesLabel = null;
    CSELabel MultiplierLabel = null;
    CSELabel UpgradeLabel = null;
    CSELabel JackpotLabel = null;
    CSETimer GameTimer = null;
    CSETimer MainMenuTimer = null;
    int CurrentPlayerID = 0;
    /**
     * These per-player arrays are indexed by CurrentPlayerID.
     */
    boolean[] ultraFastMode = FULL_FALSE();
    boolean[] winCounterOn = FULL_TRUE();
    boolean ShowTutorial = false;
    float[] BetAmount = FULL_ZERO();
    boolean AutoPlay = false;
    boolean AutoClick = false;
    long AutoClickStart = 0L;
    boolean ActivateFeature = false;
    boolean ActivateJackpot = false;
    boolean ActivateRace = false;
    boolean FeatureActive = false;
    boolean CanEnable = false;
    int FeatureStep = 0;
    float RemainingSpins = 0.0f;
    int TargetSpins = -1;
    boolean PlayBell = true;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
    float PrevWinnings = 0.0f;
    float WinMultiplier = 1.0f;
    float[] PlayerHighScores = new float[10];
    CSETimer CreditsTimer = null;
    int[] validPaylines = null;
    int validPaylineCount = 0;
    int currentPayline = 0;
    int paylineFlashTime = 0;
    int[] NamesCount = null;
    int CategoryCount = 0;
    int CurrentCategory = 0;
    int CurrentName = 0;
    float DailyDoubleJackpot = 10000.0f;
    long featureStarted = 0L;
    String[] TrackConditions = {"Wet and wild", "Dry and dusty", "Light drizzle", "Cool and cloudy", "Hot and sunny",
            "Cold and raining", "Moist and breezy", "Thunderstorms", "Foggy and cool", "Warm and windy"};
    int UpgradeCash = 0;
    int TrophyRound = 1;

    int[] LastPlaces = new int[5];
    String[] PlaceStrings = {"1st","2nd","3rd","4th","5th","6th"};

    String[] VenueNames = {"Phar Lap Gardens", "Racedown", "Jubilee Gardens", "Neigh Farm", "Hooftown", "Maneville",
            "Rosebud Raceway", "Horsey Haven", "Punters Paradise", "Thoroughbred Highway"};

    long SecondPrizeDivisor = 3L;
    long ThirdPrizeDivisor = 5L;

    /**
     * The 48 entries match the 48 trophies scanned when a race picks its trophy.
     */
    boolean[] Trophies = new boolean[48];
    int[] TrophyAttempts = new int[48];
    CSEImage[] PaylineButtons;

    TSound crowdSound;

    CSELabel[] placeLabels;

    CSEImage[] horses;

    int[] namesracing;

    void InitializeRaceFeature(){
        
        SESound.StopAllMusic();
        crowdSound = SESound.PlaySoundFX("sounds/crowd.ogg", true, null);
        SESound.PlaySoundFX("sounds/bugle-full.ogg");

        spinButton.SetActive(false);
        GameTimer.Disable();
        ActivateRace = false;

        raceDialog = SECore.CREATE_GAME_WINDOW("raceDialog", new CSETileDialog(), true);
        raceDialog.SetBecomeOpaque(true);
        raceDialog.SetBounds(0, 0, 800, 600);

        int i, j;

        CSEImage fullbar;

        CSEImage back = new CSEImage(CSETexture.Get("graphics/racescreen-bg.jpg"));
        back.SetBounds(0, 0, 800, 600);
        raceDialog.AdoptChild(back);

        back.AddHotspot(new TRect(7, 495, 46, 534), new SECore.CSEEvent(){
            public void Process() {
                ShowRaceHelp();
            }
        });

        raceTrack1 = new CSEImage(CSETexture.Get("graphics/racetrack.jpg")); raceTrack1.SetBounds(0, 188, 800, 300);
        // Two copies of the track are placed end to end, giving a 1600-pixel strip.
        raceTrack2 = new CSEImage(CSETexture.Get("graphics/racetrack.jpg")); raceTrack2.SetBounds(800, 188, 800, 300);
        raceDialog.AdoptChild(raceTrack1); raceDialog.AdoptChild(raceTrack2);

        Vector<Integer> candidates = new Vector<Integer>();
        for (i=0;i<48;i++){
            if (!Trophies[i]) {
                candidates.add(i);
            }
        }

        // At least one of the 48 trophies must still be unwon, or there is nothing to pick from.
        selectedTrophy = candidates.get((int) SECore.RANDOM(candidates.size()));

        CSELabel title = new CSELabel("");
        title.SetFont(VerdanaMed, 30); title.SetBounds(12, 12, 600, 26);
        title.SetColor(1.0f, 1.0f, 1.0f, 0.0f);
        title.SetCaption("Raceday at " + VenueNames[(int) SECore.RANDOM(10.0f)] + ": " + TrophyNames[selectedTrophy]);
        raceDialog.AdoptChild(title);

        TrophyAttempts[selectedTrophy]++;

        CSELabel attempt = new CSELabel("");
        attempt.SetFont(VerdanaMed,26); attempt.SetBounds(12, 43, 600, 16);
        attempt.SetCaption("(Attempt number " + TrophyAttempts[selectedTrophy] + " to win this trophy)");
        raceDialog.AdoptChild(attempt);

        CSELabel conditions = new CSELabel(TrackConditions[(int) SECore.RANDOM(10.0f)]);
        conditions.SetFont(VerdanaMed, 24);
        conditions.SetBounds(15, 147, 100, 16);
        raceDialog.AdoptChild(conditions);

        CSELabel length = new CSELabel("");
        length.SetFont(VerdanaMed, 24);
        length.SetBounds(223, 147, 50, 16);
        length.SetCaption(RaceLenghts[selectedTrophy] + "m");
        raceDialog.AdoptChild(length);

        raceLength = RaceLenghts[selectedTrophy];

        CSELabel prize1 = new CSELabel();
        prize1.SetFont(VerdanaMed, 26); prize1.SetBounds(654, 50, 50, 16);
        prize1.SetCaption(RacePrizes[selectedTrophy] * TrophyRound); prize1.SetCaptionAutoFormat();
        raceDialog.AdoptChild(prize1);

        CSELabel prize2 = new CSELabel(); prize2.SetFont(VerdanaMed, 26);
        prize2.SetBounds(654, 97, 50, 16);
        // Second and third prizes are the scaled first prize divided by the divisors. For example,
        // a prize of 1500 in round 2 gives 3000, then 1000 for second and 600 for third.
        prize2.SetCaption((TrophyRound * RacePrizes[selectedTrophy]) / SecondPrizeDivisor);
        prize2.SetCaptionAutoFormat();
        raceDialog.AdoptChild(prize2);

        CSELabel prize3 = new CSELabel("");
        prize3.SetFont(VerdanaMed, 26);
        prize3.SetBounds(654, 143, 50, 16);
        prize3.SetCaption((TrophyRound * RacePrizes[selectedTrophy]) / ThirdPrizeDivisor);
        prize3.SetCaptionAutoFormat();
        raceDialog.AdoptChild(prize3);

        CSELabel last5 = new CSELabel();
        last5.SetFont(VerdanaMed, 24);
        last5.SetBounds(357, 147, 100, 16);
        String caption = ""; j=0;
        // A zero in LastPlaces marks an empty slot, so the list stops at the first zero. Places
        // run from 1, so place 1 maps to PlaceStrings[0], "1st".
        while (j < 5 && LastPlaces[j] != 0){
            if (j > 0) { caption += ", "; }
            caption += PlaceStrings[LastPlaces[j] - 1];
            j++;
        }
        last5.SetCaption(caption);
        raceDialog.AdoptChild(last5);

        for (i=0;i<4;i++){
            placeLabels[i] = new CSELabel("");
            placeLabels[i].SetFont(ArialMed, 20);
            placeLabels[i].SetShadow(true, 1.0f, 0.5f);
            placeLabels[i].SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
            raceDialog.AdoptChild(placeLabels[i]);
        }

        placeLabels[0].SetBounds(46, 557, 124, 19);
        placeLabels[1].SetBounds(220, 557, 124, 19);
        placeLabels[2].SetBounds(395, 557, 124, 19);
        placeLabels[3].SetBounds(569, 557, 124, 19);

        selectedHorse = (int) SECore.RANDOM(6.0f);

        int tmp;
        boolean taken;

        CSETexture raceanim = CSETexture.Get("graphics/racingframes.png");

        for (i=0; i < 6; i++){
            horses[i] = new CSEImage(raceanim, 45, 39, false);
            // Horse rows are 36 pixels apart, starting at y=190.
            horses[i].SetBounds(0, 190 + (36 * i), 90, 78);
            horses[i].SetAnimationSpeed(0.45f);
            raceDialog.AdoptChild(horses[i]);

            // pick a name index not already used by an earlier horse
            while (true){
                // taken stays true only when no earlier horse already holds this index, so the
                // loop ends on the first unused name. With 6 horses drawn from 40 names, a free
                // index always exists.
                tmp = (int) SECore.RANDOM(40.0f);
                taken = true;
                for (j=0;j<i;j++){
                    if (namesracing[j] == tmp) {
                        taken = false;
                        break;
                    }
                }
                if (taken) { break; }
            }
            namesracing[i] = tmp;
        }

        arrow = new CSEImage(CSETexture.Get("graphics/arrow.png"), 30, 30, false);
        // The arrow uses the same 36-pixel step from 175, so it sits 15 pixels above the chosen
        // horse's row.
        arrow.SetBounds(5, 175 + (selectedHorse * 36), 60, 60);
        arrow.SetAnimation(true);
        raceDialog.AdoptChild(arrow);

        raceTimer = new CSETimer();
        raceTimer.SetOnTickEvent(new SECore.CSEEvent(){
            public void Process() {
                UpdateRace();
            }
        });
        raceDialog.AdoptChild(raceTimer);
        raceTimer.SetInterval(SECore.FRAME_DELAY);
        // The race only ticks after StartTheRace; until then the timer stays disabled and
        // raceStarted stays false.
        raceTimer.Disable();
        raceStarted = false;

        startRaceButton = new CSEImage(CSETexture.Get("graphics/buttonstartracing.png"));
        startRaceButton.SetBounds(556, 247, 222, 168);
        startRaceButton.AddHotspot(new TRect(0, 0, 222, 168), new SECore.CSEEvent(){
            public void Process() {
                StartTheRace();
            }
        });
        raceDialog.AdoptChild(startRaceButton);

        fullbar = new CSEImage(CSETexture.Get("graphics/progressindicator.jpg"), 8, 10, false);
        fullbar.SetCurrentFrame(0.0f);
        fullbar.SetBounds(0, 185, 800, 5);
        raceDialog.AdoptChild(fullbar);

        // This bar shares the full bar's bounds but shows frame 1, and it is adopted after it.
        progress = new CSEImage(CSETexture.Get("graphics/progressindicator.jpg"), 8, 10, false);
        progress.SetCurrentFrame(1.0f);
        progress.SetBounds(0, 185, 800, 5);
        raceDialog.AdoptChild(progress);

        powerup = new CSEImage(CSETexture.Get("graphics/racepowerups.png"), 55, 54, true);
        powerup.SetBounds(728, 539, 55, 54);
        raceDialog.AdoptChild(powerup, true);

        powerup.AddHotspot(new TRect(0, 0, 55, 54), new SECore.CSEEvent(){
            public void Process() {
                ActivatePowerup();
            }
        });
        // The powerup starts out disabled, so its hotspot does nothing until it is enabled.
        powerup.Disable();

        raceDialog.PopIn();

    }

    void GameTimerTick() {
        // The checks run in a fixed order: a pending feature wins over a pending jackpot, and both
        // win over a pending race.
        if (ActivateFeature) { InitializeFeature(); }
        else if (ActivateJackpot) { InitializeJackpot(); }
        else if (ActivateRace) {
            // ActivateRace is cleared only inside InitializeRaceFeature, so the timer is stopped
            // here; otherwise every tick during the 1750 ms delay would register another race
            // start.
            GameTimer.Disable();

            SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
                public void Process() {
                    InitializeRaceFeature();
                }
            }, 1750, false);

        }
        else if (FeatureActive && RemainingSpins < TargetSpins){
            if (PlayBell){
                PlayBell = false;
                SESound.PlaySoundFX("sounds/bell.ogg");
                SESound.PlaySoundFX("sounds/whinny1.ogg");
            }
            // Free games count up by 0.1 per tick, so adding 10 games takes about 100 ticks. The
            // label shows only the whole part.
            RemainingSpins += 0.10f;
            FreeGamesLabel.SetCaption(((int) RemainingSpins) + " " + SECore.GET_STRING("freeGames"));

            if (RemainingSpins >= TargetSpins){
                // A TargetSpins of -1 means no count-up is pending. PlayBell is re-armed so the
                // next count-up sounds the bell once again.
                TargetSpins = -1;
                PlayBell = true;
            }
        }
        else {
            UpdateStats();
            if (featureStarted != 0){
                // Once the feature screen has been up for 3 seconds, it is dismissed as if
                // clicked.
                if (TPlatform.GetInstance().Timer() - featureStarted >= 3000){
                    FeatureScreenClick();
                }
            }
            else {
                // The feature ends when the free games are used up, no count-up is pending and the
                // reels have stopped. Step 1 goes on to the bookie spin; any other step jumps to
                // 4, the closing step.
                if (FeatureActive && ((int) RemainingSpins) <= 0 && TargetSpins == -1 && FeatureStep < 4 && !reelSet.Running() && CanEnable) {
                    if (validPaylineCount != 0) { PaylineButtons[validPaylines[currentPayline]].SetFlashing(false); }
                    if (FeatureStep == 1) { InitializeBookieSpin(); return; } else { FeatureStep = 4; }
                }

                BetLabel.SetCaption(BetAmount[CurrentPlayerID]);

                if (FeatureActive && FeatureStep < 4) {
                    FreeGamesLabel.SetCaption(((int) RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
                    JackpotLabel.SetCaption(DailyDoubleJackpot);
                    MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + WinMultiplier);
                    UpgradeLabel.SetCaption(SECore.GET_STRING("upgrades") + " $" + UpgradeCash);
                }

                PrevWinnings = Winnings.value;

                if (winCounterOn[CurrentPlayerID] && Winnings.value != 0) {
                    WinningsCounter.SetTargetValue(Winnings.value);
                }
                else {
                    WinningsCounter.SetCurrentValue(Winnings.value);
                }

                // Paylines rotate only when more than one has won. Each stays shown for at least 3
                // seconds and until its animation completes, and the index wraps with the modulo.
                if (validPaylineCount != 0 && FeatureStep < 4 && TPlatform.GetInstance().Timer() - paylineFlashTime > 3000 && validPaylineCount > 1 &&
                    reelSet.PaylineAnimationCompleted(validPaylines[currentPayline])){
                    reelSet.StopPaylineAnimation(validPaylines[currentPayline]);
                    PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
                    currentPayline = (currentPayline + 1) % validPaylineCount;
                    reelSet.AnimatePayline(validPaylines[currentPayline]);
                    PaylineButtons[validPaylines[currentPayline]].SetFlashing(true);
                    paylineFlashTime = (int) TPlatform.GetInstance().Timer();
                }

                if (CanEnable && !spinButton.IsActive() && FeatureStep < 4 && !reelSet.Running()){
                    if (AutoPlay){
                        if (AutoClick){
                            // Autoplay waits 200 ms in ultra-fast mode and 500 ms otherwise. While
                            // the win counter is still rolling, the 100000 ms wait holds the next
                            // spin until the counter catches up.
                            long delay = 500;
                            if (ultraFastMode[CurrentPlayerID]){
                                delay = 200;
                            }
                            else {
                                if (winCounterOn[CurrentPlayerID]){
                                    if (WinningsCounter.GetTargetValue() != WinningsCounter.GetCurrentValue()){
                                        delay = 100000;
                                    }
                                    else {
                                        delay = 500;
                                    }
                                }
                            }
                            if ((TPlatform.GetInstance().Timer() - AutoClickStart) > delay){
                                EnableButtons();
                                SpinClick();
                            }
                        }
                        else {
                            // The first eligible tick only records the start time; the spin fires
                            // on a later tick once the delay has passed.
                            AutoClick = true;
                            AutoClickStart = TPlatform.GetInstance().Timer();
                        }
                    }
                    else {
                        EnableButtons();
                        CanEnable = false;
                    }
                }

                // The feature is closed only after the win counter has reached its target, so the
                // total shown is final.
                if (FeatureStep == 4 && WinningsCounter.GetTargetValue() == WinningsCounter.GetCurrentValue()){
                    SESound.StopAllMusic();
                    DeactivateFeature();
                    if (Winnings.value > 0.0f && !FeatureActive){
                        gambleButton.SetActive();
                        rouletteButton.SetActive();
                    }

                    // The new-highscore dialog needs more than 500000 and a win above the top
                    // entry. The table itself is updated for anything at least equal to entry 9,
                    // the lowest of the ten.
                    if (Winnings.value > 500000.0f && Winnings.value > PlayerHighScores[0]) { TriggerNewHighscoreDialog(); }
                    if (Winnings.value >= PlayerHighScores[9]) { UpdateHighScores(); }
                }
            }
        }
    }

    void HideCreditsScreen(){
        // The credit position resets so the next showing starts from the beginning.
        CurrentCategory = 0;
        CurrentName = 0;
        CreditsScreen.PopOut();
        CreditsScreen.FadeBackground(0.5f, 1.0f);
        CreditsScreen = null;
        SECore.DestroyGameWindow(CreditsTimer);
        CreditsTimer = null;
        SECore.ResetActivityTimer();
    }

    void MainMenuTimerTick() {
        UpdateStats();

        // After 60 seconds without input, the menu shows the high scores first, then swaps them
        // for the credits. Each step resets the idle timer so the next one waits another minute.
        if (SECore.GetTimeSinceLastActivity() >= 60000) {
            if ((!SECore.IsChild(HighScores)) && (!SECore.IsChild(CreditsScreen)) && (!SECore.IsChild(OptionsScreen)) && (!SECore.IsChild(RulesDialog))) {
                ShowHighScores();
                SECore.ResetActivityTimer();
                return;
            } else if ((!SECore.IsChild(CreditsScreen)) && (!SECore.IsChild(OptionsScreen)) && (!SECore.IsChild(RulesDialog))) {
                HideHighScores();
                CreditsClick();
                SECore.ResetActivityTimer();
                return;
            } else {
                // Once the credits have passed the last name of the last category, the idle timer
                // is reset so the credits are not shown again.
                if ((CurrentCategory == CategoryCount - 1) && (CurrentName == NamesCount[CurrentCategory])) {
                    SECore.ResetActivityTimer();
                    return;
                }
            }
        }

        // On the last category, the credits close at each multiple of 15 names once a second has
        // passed without input.
        if ((CurrentCategory == CategoryCount - 1) && (CurrentName > 0) && (CurrentName % 15 == 0)) {
            if (SECore.GetTimeSinceLastActivity() >= 1000) {
                HideCreditsScreen();
            }
        }
    }

    void PlayClick(){
        ShowTutorial = false;

        SECore.DestroyGameWindow(playButton); playButton = null;
        SECore.DestroyGameWindow(optionsButton); optionsButton = null;
        SECore.DestroyGameWindow(highScoresButton); highScoresButton = null;
        SECore.DestroyGameWindow(helpButton); helpButton = null;
        SECore.DestroyGameWindow(paytableButton); paytableButton = null;
        // The menu timer is destroyed with the menu buttons, so the idle high-score and credits
        // cycle stops during play.
        SECore.DestroyGameWindow(MainMenuTimer); MainMenuTimer = null;
        SESound.PlaySoundFX(MenuClickSound);

        CSEScreenFade menuFade = new CSEScreenFade();
        menuFade.SetFadeSpeed(0.033f);
        // The game screen is built only when the fade has finished.
        menuFade.SetOnFadeFinish(new SECore.CSEEvent(){
            public void Process() {
                ShowGameScreen();
            }
        });
        SECore.AdoptChild(menuFade);
    }

    void ContinueGame(){
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ExitGameDialog.FadeOut();
        ExitGameDialog.PopOut();
        ExitGameDialog.FadeBackground(0.5f, 1.0f);
        ExitGameDialog = null;
    }

    void QuitToMenu() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ExitGameDialog.FadeOut();
        ExitGameDialog.PopOut();
        // The return to the main menu waits until the dialog's transition ends. The slower fade
        // speed set below makes that exit longer.
        ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent(){
            public void Process() {
                ReturnToMainMenu();
            }
        });
        ExitGameDialog.SetFadeSpeed(0.02f);
        ExitGameDialog.FadeBackground(0.5f, 1.0f);
        ExitGameDialog = null;
    }
}
