package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;

public class SlotsGame {
    CSEReelSet reelSet = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog TutorialDialog = null;
	CSETileDialog UpgradesScreen = null;
	CSETileDialog raceDialog;
	CSETileDialog TrophiesScreen = null;
	CSERealRoulette Roulette = null;
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	boolean ShowTutorial = false;
	CSEFont VerdanaMed;
	int currentTutorial;
    CSEImage TutorialImage;
    CSELabel TutorialLabel;
    CSEDialog TutorialHighlight;
    CSEButton NextTutorial;
    CSEButton PrevTutorial;
    CSEButton CloseTutorial;

    CSEDialog firstprizedialog;
    CSEImage powerup;

    void ShowRaceTriggerTutorial() {
        if(raceDialog != null) {
            raceDialog.SetOpaque(false);
            SECore.DestroyGameWindow(raceDialog);
            raceDialog = null;
        }
        PREPARE_TUTORIAL(0,312);
        // The three 128-pixel rows are covered except the two ends of the middle row: x1 to
        // x1+139, and x1+556 (139+417) onward. Those are the cells set to item 17 on reels 0 and 4
        // below.
        SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);
        SET_MASK(ItemSize.ReelsetRect.x1+139,ItemSize.ReelsetRect.y1+128,417,128);
        SET_MASK(ItemSize.ReelsetRect.x1,ItemSize.ReelsetRect.y1+256,ItemSize.ReelsetRect.x2-ItemSize.ReelsetRect.x1,128);

        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        reelSet.SetReelItem(0,1,17);
        reelSet.SetReelItem(4,1,17);
        reelSet.SetReelItemAnimation(0,1,true);
        reelSet.SetReelItemAnimation(4,1,true);
    }

    void ShowRaceStartTutorial() {
        // The race feature is built only if raceDialog is not already a child, so repeated visits
        // do not create a second one.
        if(!SECore.IsChild(raceDialog)) {
            InitializeRaceFeature();
        }
        PREPARE_TUTORIAL(0,200);
    }

    void ShowHorseUpgradesTutorial() {
        PREPARE_TUTORIAL(0,250);
        SET_MASK(0,0,800,550);
        SET_MASK(750,550,50,50);
    }

    void ShowRacePowerupsTutorial() {
        powerup.Disable();
        PREPARE_TUTORIAL(300,250);
        // These leave only the corner x 700..800, y 500..600 uncovered. The Vita Gallop, Surprise
        // Scratching and Maxi Glue steps reuse the same masks.
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
    }

    void ShowVitaGallopTutorial() {
        // Frame 0 of the powerup image is used for this step, frame 1 for Surprise Scratching and
        // frame 2 for Maxi Glue.
        powerup.Enable();
        powerup.SetCurrentFrame(0);
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
    }

    void ShowSurpriseScratchingTutorial() {
        powerup.Enable();
        powerup.SetCurrentFrame(1);
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
        firstprizedialog = null;
    }

    void ShowMaxiGlueTutorial() {
        // Stepping back from 21 lands here, so the podium dialog that step 21 opened is removed
        // first.
        SECore.DestroyGameWindow(firstprizedialog);
        firstprizedialog = null;
        powerup.Enable();
        powerup.SetCurrentFrame(2);
        PREPARE_TUTORIAL(300,250);
        SET_MASK(0,0,800,500);
        SET_MASK(0,500,700,100);
    }

    void ShowFirstPrizeTutorial() {
        // The podium dialog is adopted by raceDialog, so the race feature must exist before it is
        // created.
        if (!SECore.IsChild(raceDialog)) {
            InitializeRaceFeature();
        }
        powerup.Disable();
        firstprizedialog = SECore.CREATE_ORPHAN_GAME_WINDOW("firstprizedialog",new CSEDialog(true));
        firstprizedialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        firstprizedialog.SetPopupSpeed(25);
        // The dialog starts at y = -423, its own height, so it begins fully above the top and
        // slides down to y = 88.
        firstprizedialog.SetBounds(150, -423, 500, 423);
        firstprizedialog.SetTargetCoordinate(88);
        raceDialog.AdoptChild(firstprizedialog);

        CSEImage back = new CSEImage(CSETexture.Get("graphics/podiumfirst.jpg"));
        back.SetBounds(0, 0, 500, 423);
        firstprizedialog.AdoptChild(back);
        firstprizedialog.PopIn();
        firstprizedialog.FadeBackground();
        PREPARE_TUTORIAL(0,312);
    }

    void ShowViewTrophiesTutorial() {
        // Stepping back from 23 or forward from 21 tears down the race and trophy screens so the
        // main view is what the masks expose.
        if(raceDialog != null) {
            raceDialog.SetOpaque(false);
            SECore.DestroyGameWindow(raceDialog);
            raceDialog = null;
        }
        if(TrophiesScreen != null) {
            TrophiesScreen.SetOpaque(false);
            SECore.DestroyGameWindow(TrophiesScreen);
            TrophiesScreen = null;
        }
        PREPARE_TUTORIAL(300,0);
        // Together these cover the 800x600 area except x 716..800, y 11..80.
        SET_MASK(0,0,800,11);
        SET_MASK(0,80,800,520);
        SET_MASK(0,11,716,70);
    }

    void ShowTrophyListTutorial() {
        ShowTrophiesScreen();
        PREPARE_TUTORIAL(0,312);
    }

    void ShowViewUpgradesTutorial() {
        if(UpgradesScreen != null) {
            UpgradesScreen.SetOpaque(false);
            SECore.DestroyGameWindow(UpgradesScreen);
            UpgradesScreen = null;
        }
        if(TrophiesScreen != null) {
            TrophiesScreen.SetOpaque(false);
            SECore.DestroyGameWindow(TrophiesScreen);
            TrophiesScreen = null;
        }
        PREPARE_TUTORIAL(300,0);
        // These leave only x 637..721, y 11..80 uncovered.
        SET_MASK(0,0,800,11);
        SET_MASK(0,80,800,520);
        SET_MASK(0,11,637,70);
        SET_MASK(721,11,79,70);

    }

    void ShowUpgradesListTutorial() {
        // The upgrades screen is opened only if it is not already a child, for the same reason.
        if(!SECore.IsChild(UpgradesScreen)) {
            ShowUpgradesScreen();
        }
        PREPARE_TUTORIAL(0,312);
    }

    void ShowHorseStatsTutorial() {
        PREPARE_TUTORIAL(250,285);
    }

    void ShowPurchaseTutorial() {
        PREPARE_TUTORIAL(250,285);
    }

    void ShowRecycleTutorial() {
        if(!SECore.IsChild(UpgradesScreen)) {
            ShowUpgradesScreen();
        }
        PREPARE_TUTORIAL(0,300);
    }

        void ShowChooseDoubleupTutorial() {
            // Stepping back from 30 closes upgrades and double-up so this step starts from fresh
            // 5-reel 2D reels.
            if(UpgradesScreen != null) {
                UpgradesScreen.SetOpaque(false);
                SECore.DestroyGameWindow(UpgradesScreen);
                UpgradesScreen = null;
            }
            if(DoubleUpDialog.IsEnabled()) {
                DisableDoubleUp();
            }
            Set2DMode();
            Set5Reels();
            reelSet.RandomizeReels();
            PREPARE_TUTORIAL(200,200);
            // These leave x 50..198 of the bottom 90 pixels uncovered.
            SET_MASK(0,510,50,90);
            SET_MASK(198,510,602,90);
        }

    void ShowDoubleupColorTutorial() {
        // Double-up is opened only when it is not already enabled, so moving between steps 30 and
        // 31 keeps the same game. BringToFront then keeps the tutorial above the newly opened
        // dialog.
        if(!DoubleUpDialog.IsEnabled()) {
            GambleClick();

            TutorialDialog.BringToFront();

        }
        PREPARE_TUTORIAL(4,300);
    }

    void ShowDoubleupSuitTutorial() {
        if(!DoubleUpDialog.IsEnabled()) {
            GambleClick();

            TutorialDialog.BringToFront();

        }
        PREPARE_TUTORIAL(390,30);
    }

    void ShowChooseRouletteTutorial() {
        // Stepping back from 33 closes double-up and roulette before showing the reels.
        if(DoubleUpDialog.IsEnabled()) {
            DisableDoubleUp();
        }
        if(RouletteDialog.IsEnabled()) {
            DisableRoulette();
        }
        Set2DMode();
        Set5Reels();
        reelSet.RandomizeReels();
        PREPARE_TUTORIAL(200,200);
        // These leave x 198..347 of the bottom 90 pixels uncovered.
        SET_MASK(0,510,198,90);
        SET_MASK(347,510,453,90);
    }
            void ShowRouletteTutorial() {
                // When coming back from step 34 the roulette is already open with the ball
                // spinning, so only the ball is stopped.
                if(!RouletteDialog.IsEnabled()) {
                    RouletteClick();
                } else {
                    Roulette.StopBall();
                }
                PREPARE_TUTORIAL(0,312);
            }

                void ShowRouletteSelectionTutorial() {
                    Roulette.SpinBall();
                    PREPARE_TUTORIAL(300,150);
                }

    /**
     * Delayed callback that ActivateTutorial registers to give Next, Prev and Close their handlers
     * back after a step has had time to settle.
     */
    public static class ResetTutorialButtons extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mResetTutorialButtons();
        }
    }

    void mResetTutorialButtons() {
        NextTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowNextTutorial();
            }
        });
        PrevTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowPrevTutorial();
            }
        });
        CloseTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                CloseTutorials();
            }
        });
    }

    void ActivateTutorial() {
        if(GameTimer != null) {
            GameTimer.Disable();
        }
        // Handlers are cleared before the step is built so clicks during the transition do
        // nothing. Each case below re-arms them through a delayed ResetTutorialButtons event:
        // usually 1500 ms, 3000 ms for step 8, 2500 ms for step 15, and 100 ms for step 1 when the
        // main menu timer is already a child.
        NextTutorial.SetonClick(null);
        PrevTutorial.SetonClick(null);
        CloseTutorial.SetonClick(null);
        // The caption key is built from the step number, e.g. step 14 reads "tutorial14". The
        // highlight window from the previous step is destroyed on every step.
        String buffer = "tutorial"+currentTutorial;
        TutorialLabel.SetCaption(SECore.GET_STRING(buffer));
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        switch(currentTutorial) {
            case 1:
                if(!SECore.IsChild(MainMenuTimer)) {
                    ReturnToMainMenu();
                    ShowTutorial = true;
                    // ShowFirstTutorial sets the step to 1 and calls ActivateTutorial again, so
                    // this case runs a second time with the rebuilt dialog.
                    ShowFirstTutorial();
                } else {
                    SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),100,false);
                }
                break;
            case 2:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowSpinTutorial();
                break;
            case 3:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowPaylinesTutorial();
                break;
            case 4:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowPaylineOneTutorial();
                break;
            case 5:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowBetTutorial();
                break;
            case 6:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowFundsTutorial();
                break;
            case 7:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowWildcardTutorial();
                break;
            case 8:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),3000,false);
                ShowScatterTutorial();
                break;
            case 9:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowBigWildcardTutorial();
                break;
            case 10:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowX2X4Tutorial();
                break;
            case 11:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowJackpotTutorial();
                break;
            case 12:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowBookieRoundTutorial();
                break;
            case 13:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowDollarSymbolTutorial();
                break;
            case 14:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRaceTriggerTutorial();
                break;
            case 15:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),2500,false);
                ShowRaceStartTutorial();
                break;
            case 17:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRacePowerupsTutorial();
                break;
            case 18:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowVitaGallopTutorial();
                break;
            case 19:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowSurpriseScratchingTutorial();
                break;
            case 20:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowMaxiGlueTutorial();
                break;
            case 21:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowFirstPrizeTutorial();
                break;
            case 22:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowViewTrophiesTutorial();
                break;
            case 23:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowTrophyListTutorial();
                break;
            case 24:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowViewUpgradesTutorial();
                break;
            case 25:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowUpgradesListTutorial();
                break;
            case 26:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowHorseStatsTutorial();
                break;
            case 27:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowPurchaseTutorial();
                break;
            case 28:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRecycleTutorial();
                break;
            case 29:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowChooseDoubleupTutorial();
                break;
            case 30:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowDoubleupColorTutorial();
                break;
            case 31:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowDoubleupSuitTutorial();
                break;
            case 32:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowChooseRouletteTutorial();
                break;
            case 33:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRouletteTutorial();
                break;
            case 34:
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ResetTutorialButtons>(){}.GetInstance(),1500,false);
                ShowRouletteSelectionTutorial();
                break;
            case 35:
                // Step 35 re-arms the buttons at once instead of after a delay, and stops the ball
                // started in step 34.
                mResetTutorialButtons();
                Roulette.StopBall();
                break;
            case 36:
                CloseTutorials();
                break;

        }
    }



    void ShowNextTutorial() {
        // The step stays within 1..36. Step 16 has no case in ActivateTutorial, so both directions
        // jump over it (15 goes to 17, and 17 goes back to 15).
        currentTutorial = Math.min(36,currentTutorial+1);
        if (currentTutorial == 16) currentTutorial = 17; // step 16 is skipped
        ActivateTutorial ();
    }

    void ShowPrevTutorial() {
        currentTutorial = Math.max(1,currentTutorial-1);
        if (currentTutorial == 16) currentTutorial = 15; // step 16 is skipped
        ActivateTutorial ();
    }

    void CloseTutorials() {
        // Handlers are dropped first so a click during the fade cannot step or close again.
        CloseTutorial.SetonClick(null);
        NextTutorial.SetonClick(null);
        PrevTutorial.SetonClick(null);
        SECore.DestroyGameWindow(TutorialHighlight);
        TutorialHighlight = null;
        TutorialDialog.SetAutoDelete();
        TutorialDialog.FadeOut();
        // The return to the main menu waits for the fade to end, and happens only if the main menu
        // timer is not already a child.
        if(!SECore.IsChild(MainMenuTimer)) {
            TutorialDialog.SetOnFadeEnd(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    ReturnToMainMenu();
                }
            });
        }
        // The field is cleared right after the fade is set up. The fading dialog is not referenced
        // again here.
        TutorialDialog = null;
    }

    void ShowFirstTutorial() {
	    // An existing tutorial dialog is destroyed first so reopening does not stack two modal
	    // dialogs.
	    if(SECore.IsChild(TutorialDialog)) {
	        SECore.DestroyGameWindow(TutorialDialog);
	        TutorialDialog = null;
        }

        TutorialDialog = new CSEDialog();

        TutorialDialog.SetModal(true);
        SECore.AdoptChild(TutorialDialog);

        TutorialImage = new CSEImage(CSETexture.Get("graphics/tutorial_dialog.png"));
        TutorialDialog.AdoptChild(TutorialImage);

        // The panel is 413x288 and placed at x 0, y 312. The label and the three buttons are
        // positioned relative to it.
        TutorialImage.SetBounds(0,312,413,288);

        TutorialLabel = new CSELabel("");
        TutorialLabel.SetFont(VerdanaMed,22);
        TutorialLabel.SetBounds(34,70,358,162);
        TutorialLabel.SetCaptionAutoFormat(false);
        TutorialImage.AdoptChild(TutorialLabel);

        NextTutorial = new CSEButton();
        NextTutorial.SetBounds(153,224,114,40);
        NextTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowNextTutorial();
            }
        });

        PrevTutorial = new CSEButton();
        PrevTutorial.SetBounds(36,225,117,38);
        PrevTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ShowPrevTutorial();
            }
        });

        CloseTutorial = new CSEButton();
        CloseTutorial.SetBounds(269,226,115,38);
        CloseTutorial.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                CloseTutorials();
            }
        });

        TutorialImage.AdoptChild(NextTutorial);
        TutorialImage.AdoptChild(PrevTutorial);
        TutorialImage.AdoptChild(CloseTutorial);

        TutorialDialog.FadeIn();
        currentTutorial = 1;
        ActivateTutorial();
    }

    void TutorialsClick() {
        // Away from the main menu this only returns there and sets ShowTutorial. The tutorial
        // itself is opened directly only when the main menu timer is already a child.
        if(!SECore.IsChild(MainMenuTimer)) {
            ReturnToMainMenu();
            ShowTutorial = true;

        } else {
            ShowFirstTutorial();
        }
    }

}
