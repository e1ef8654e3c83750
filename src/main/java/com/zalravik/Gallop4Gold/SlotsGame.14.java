package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

public class SlotsGame {
	// Some objects for menus
	CSEDialog ExitGameDialog = null;
	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;
	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;
	CSELabel[] CreditsNamesLabels = new CSELabel[15+1];
	CSEDialog StatsScreen = null;
	CSETimer MainMenuTimer = null;

	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSEButton CloseOptions = null;
	CSEButton ShowStats = null;
	CSEButton ResetBalance = null;

	CSETimer CreditsTimer = null;

	String[][] CreditsNames = null;
	int CategoryCount = 0;

	void ExitClick() {
		// Returns without action if the dialog is already open, so repeated clicks never stack
		// dialogs.
		if (!SECore.IsChild(ExitGameDialog)) {

			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			ExitGameDialog = new CSEDialog(true);
			// Starts fully off-screen to the left (x equals minus its width) and pops in to x 209.
			ExitGameDialog.SetBounds (-382, 107, 382, 385);
			ExitGameDialog.SetBorder (10,10);
			ExitGameDialog.SetModal(true);
			ExitGameDialog.SetAutoDelete();
			SECore.AdoptChild(ExitGameDialog);

			CSEImage dialogBack = new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
			dialogBack.SetBounds (0, 0, 382, 385);
			dialogBack.SetShadow(true);

			CSEButton quitToMenu = null;
			// Quit-to-menu is offered only while the main menu timer is not attached. The adopt
			// below repeats this test, because the button is null otherwise.
			if (!SECore.IsChild(MainMenuTimer)) {
				quitToMenu = new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
				// Each 42 px band of the texture is one button state. Quit game alone has a
				// separate disabled frame, 2.
				quitToMenu.GetImageSet().SetPatternHeight(42);
				quitToMenu.SetNormalID (0);
				quitToMenu.SetDisabledID (0);
				quitToMenu.SetMouseoverID(0);
				quitToMenu.SetMousedownID(1);
				quitToMenu.SetBounds (70, 133, 250, 84);
				quitToMenu.SetonClick(new SECore.CSEEvent() {
					public void Process() {
						QuitToMenu();
					}
				});
			}

			CSEButton continueGame = new CSEButton(CSETexture.Get("graphics/continuegame.png"));
			continueGame.GetImageSet().SetPatternHeight(42);
			continueGame.SetNormalID (0);
			continueGame.SetDisabledID (0);
			continueGame.SetMouseoverID(0);
			continueGame.SetMousedownID(1);
			continueGame.SetBounds (70, 50, 250, 84);
			continueGame.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ContinueGame();
				}
			});

			CSEButton terminateGame = new CSEButton(CSETexture.Get("graphics/quitgame.png"));
			terminateGame.GetImageSet().SetPatternHeight(42);
			terminateGame.SetNormalID (0);
			terminateGame.SetMouseoverID(0);
			terminateGame.SetMousedownID(1);
			terminateGame.SetDisabledID (2);
			terminateGame.SetBounds (70, 215, 250, 84);
			terminateGame.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ExitGame();
				}
			});

			ExitGameDialog.AdoptChild(dialogBack);
			if (!SECore.IsChild(MainMenuTimer))
				ExitGameDialog.AdoptChild(quitToMenu);
			ExitGameDialog.AdoptChild(continueGame);
			ExitGameDialog.AdoptChild(terminateGame);

			ExitGameDialog.SetPopupSpeed (27);
			ExitGameDialog.SetTargetCoordinate (209.0f);
			ExitGameDialog.FadeIn();
			ExitGameDialog.PopIn();
			ExitGameDialog.FadeBackground();
		}
	}

	void OptionsClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
		OptionsBackground.SetBounds (0, 0, 800, 591);
		OptionsBackground.SetShadow();

		CSETexture checkBox = CSETexture.Get("graphics/optionscheckbox.png");

		WinCounterOn  = new CSECheckBox();
		WinCounterOn.SetCheckBoxImage(checkBox, 0, 0);
		WinCounterOn.SetBounds (28,  324, 71, 71);
		WinCounterOn.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				WinCounterOnClick();
			}
		});

		Play5Reel  = new CSECheckBox();
		Play5Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play5Reel.SetBounds (28,  408, 71, 71);
		Play5Reel.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				Play5ReelClick();
			}
		});

		Play6Reel  = new CSECheckBox();
		Play6Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6Reel.SetBounds (402,  408, 71, 71);
		Play6Reel.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				Play6ReelClick();
			}
		});


		LowPayout  = new CSECheckBox();
		LowPayout.SetCheckBoxImage(checkBox, 0, 0);
		LowPayout.SetBounds (28,  242, 71, 71);
		LowPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				LowPayoutOnClick();
			}
		});

		MediumPayout  = new CSECheckBox();
		MediumPayout.SetCheckBoxImage(checkBox, 0, 0);
		MediumPayout.SetBounds (234,  242, 71, 71);
		MediumPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				MediumPayoutOnClick();
			}
		});

		DreamPayout  = new CSECheckBox();
		DreamPayout.SetCheckBoxImage(checkBox, 0, 0);
		DreamPayout.SetBounds (530,  242, 71, 71);
		DreamPayout.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				DreamPayoutOnClick();
			}
		});


		CloseOptions = new CSEButton();
		CloseOptions.SetBoundsRect (570, 479, 735, 548);
		CloseOptions.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				HideOptionsScreen();
			}
		});

		ShowStats = new CSEButton();
		ShowStats.SetBoundsRect (315, 479, 544, 548);
		ShowStats.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				ShowStatsScreen();
			}
		});

		ResetBalance = new CSEButton();
		ResetBalance.SetBoundsRect (56, 479, 287, 548);
		ResetBalance.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				BankMyWinsClick();
			}
		});

		MusicVolume = new CSESlider();
		MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		MusicVolume.SetMaxPosition(100);
		MusicVolume.SetBounds (390, 112, 345, 78);
		MusicVolume.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				MusicVolumeOnClick();
			}
		});

		SoundVolume = new CSESlider();
		SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		SoundVolume.SetMaxPosition(100);
		SoundVolume.SetBounds (390, 39, 345, 78);
		SoundVolume.SetOnClick(new SECore.CSEEvent() {
			public void Process() {
				SoundVolumeOnClick();
			}
		});


		OptionsScreen = new CSEDialog(true);
		OptionsScreen.SetModal(true);
		OptionsScreen.SetAutoDelete();
		// Starts one full height above the screen and slides down to y 5.
		OptionsScreen.SetBounds(0, -591, 800, 591);
		SECore.AdoptChild(OptionsScreen);

		OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		OptionsScreen.SetTargetCoordinate(5);
		OptionsScreen.SetPopupSpeed (35);

		OptionsScreen.AdoptChild(OptionsBackground);
		OptionsScreen.AdoptChild(WinCounterOn);
		OptionsScreen.AdoptChild(Play5Reel);
		OptionsScreen.AdoptChild(LowPayout);
		OptionsScreen.AdoptChild(MediumPayout);
		OptionsScreen.AdoptChild(Play6Reel);
		OptionsScreen.AdoptChild(DreamPayout);
		OptionsScreen.AdoptChild(CloseOptions);
		OptionsScreen.AdoptChild(ShowStats);
		OptionsScreen.AdoptChild(ResetBalance);
		OptionsScreen.AdoptChild(MusicVolume);
		OptionsScreen.AdoptChild(SoundVolume);

		// Runs after every widget exists, so the current settings can be written into them.
		SetOptionScreenValues();

		OptionsScreen.PopIn();
	}


	int currentCreditsSlice;
	int NamesCount[] = null;
	int CurrentCategory = 0;
	int CurrentName = 0;
	CSEFireworks CreditsFireworks;
	CSEEmitter CreditsEmitter;

	/**
	 * Shows one credits entry per emitter trajectory step. CurrentName counts label slots, not
	 * names: slot 0 of every 15-slot page is the category header, from CreditsNames[cat][0].
	 * Subtracting one per completed page skips those header slots, so slot 16 (label 1 of page
	 * two) shows name index 15.
	 */
	void ShowCreditsName(CSEEmitter emitter) {
		int labelID = CurrentName % 15;

		// The limit adds one slot per repeated header. For example, NamesCount 20 gives a limit of
		// 21, and slots 15 to 20 are shown as the header plus indices 15 to 19. Slots past the
		// limit still advance CurrentName but leave their label disabled.
		if (CurrentName < NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15) {
			CreditsNamesLabels[labelID].Enable();
			if (labelID == 0) { // insert category name
				CreditsNamesLabels[labelID].SetColor (1,1,0, 0);
				CreditsNamesLabels[labelID].SetCaption (CreditsNames[CurrentCategory][0]);
			} else {
				int nameID = CurrentName - CurrentName / 15;
				CreditsNamesLabels[labelID].SetCaption(CreditsNames[CurrentCategory][nameID]);
			}
		}
		CurrentName++;
		// Label 14 is the last label on a page. Slowing the timer to 3000 ms and letting the
		// emitter die keeps the finished page visible before the next tick clears it.
		if (labelID == 14) {
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	/**
	 * Does nothing while the previous fireworks are still attached, so pages never overlap.
	 */
	void OnCreditsTimerTick() {
		if (!SECore.IsChild(CreditsFireworks)) {
			// A category ends only on a page boundary, because CurrentName is a multiple of 15
			// here. The modulo needs CategoryCount > 0, which CreditsClick checks before anything
			// starts.
			if (CurrentName >= NamesCount[CurrentCategory]) {
				CurrentName = 0;
				CurrentCategory = (CurrentCategory + 1) % (CategoryCount);
			}

			for (int i = 0; i < 15; i++)
				CreditsNamesLabels[i].Disable();

			CreditsFireworks = new CSEFireworks();
			CreditsScreen.AdoptChild(CreditsFireworks);

			// display fireworks effects
			TVec2 fireOrigin = new TVec2(300.0f, 70.0f);
			TVec2 fireLeft = new TVec2(-280.0f, 0.0f);
			TVec2 fireRight = new TVec2(280.0f, 0.0f);
			TVec2 fireTop = new TVec2(0.0f, 0.0f);
			TVec2 fireBottom = new TVec2(0.0f, 420.0f);

			CreditsEmitter = CreditsFireworks.GenerateFire(fireOrigin, fireLeft, fireRight, 50.0f, sparksGraphic,
					fireTop, fireBottom, 15);
			// The emitter is stopped by KillSlowly after label 14 rather than by this lifetime.
			CreditsEmitter.SetLifetime(1000000);
			CreditsEmitter.SetParticleLifetime(250.0f);
			CreditsEmitter.SetMaxParticles(400);
			CreditsEmitter.SetBurstCount(20);
			CreditsEmitter.SetPathSpeed(0.2f);
			CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() { 
				public void Process (CSEEmitter emitter) {
					ShowCreditsName(emitter);
				}
			});
		}
	}

	CSETexture sparksGraphic;

	/**
	 * Only slice 4 landing starts the name sequence. Landings of every other slice are ignored.
	 */
	void OnCreditsSliceLand(int sliceID) {
		if (sliceID == 4) {
			CreditsScreen.FadeBackground();

			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new SECore.CSEEvent() {
				public void Process() {
					OnCreditsTimerTick();
				}
			});

			// The labels are created in CreditsClick and only attached here, so CreditsClick must
			// run first.
			for (int i = 0; i < 15; i++) {
				CreditsScreen.AdoptChild(CreditsNamesLabels[i]);
			}

			CurrentCategory = 0; CurrentName = 0;
			// Ticks once at once so the first page does not wait the 2000 ms interval.
			OnCreditsTimerTick();
		}
	}

	/**
	 * Builds the credits dialog. Names start only after slice 4 lands.
	 */
	void CreditsClick() {
		// check whether credits not empty and not already shown
		if (CategoryCount == 0 || SECore.IsChild (CreditsScreen))
			return;

		CurrentCategory = 0; CurrentName = 0;

		CreditsScreen = new CSESlicedDialog();
		CreditsScreen.SetBounds(100, 50, 600, 500);
		CreditsScreen.SetOnSliceBouncedBack (new SECore.CSEReelEvent() {
			public void Process(int reelID) {
				OnCreditsSliceLand(reelID);
			}
		});
		CreditsScreen.SetBorder(10,10);
		SECore.AdoptChild(CreditsScreen);

		CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
		CreditsBackground.SetBounds (0, 0, 600, 500);
		CreditsBackground.SetShadow();

		CSELabel title = new CSELabel();
		title.SetCaptionAutoFormat(false);
		title.SetCaption(SECore.GET_STRING("credits_title"));
		title.SetFont(VerdanaMed, 24);
		title.SetBounds(15, 17, 240, 28);

		for (int i = 0; i < 15; i++) {
			CreditsNamesLabels[i] = new CSELabel("");
			CreditsNamesLabels[i].SetFont(VerdanaMed, 28);
			// The rows are 27 px apart, so label 14 sits at y 438.
			CreditsNamesLabels[i].SetBounds(50, i * 27 + 60, 300, 30);
		}

		TRect area = new TRect (230,  438, 376, 475);
		// Replaces the background's first hotspot with the close area.
		CreditsBackground.RemoveHotspot(0);
		CreditsBackground.AddHotspot(area, new SECore.CSEEvent() {
			public void Process() {
				HideCreditsScreen();
			}
		});

		CreditsScreen.AdoptChild(CreditsBackground);
		CreditsScreen.AdoptChild(title);

		// Picks one of 8 slice directions at random.
		CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue( (int) SECore.RANDOM(8)));
		CreditsScreen.PopIn();

		currentCreditsSlice = 0;
	}

	void HighScoresClick() {
		SESound.PlaySoundFX(MenuClickSound);
		ShowHighScores();
	}

	void HideStatsScreen() {
		StatsScreen.PopOut();
		StatsScreen.FadeBackground(0.5f, 1);
		// Cleared so the stats screen counts as closed. A second call before it is reopened would
		// fail on null.
		StatsScreen = null;
	}


	String MenuClickSound;
	CSEFont VerdanaMed;
}
