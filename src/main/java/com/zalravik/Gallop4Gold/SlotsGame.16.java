package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TEventHandler;
import com.zalravik.iEngine.TPlatform;

public class SlotsGame {
	CSEReelSet reelSet = null;
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEFireworks hidePaytableFireworks = null;
	CSEFireworks gameRulesFireworks = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog NewHighScoreDialog = null;
	CSEDialog TutorialDialog = null;
	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	CSEDialog PaytableDialog = null;
	CSEButton UpgradeBtn = null;
	CSEButton TrophiesBtn = null;
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSELabel FreeGamesLabel = null;
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	int CurrentPlayerID = 0;
	/**
	 * Score and BankBalance hold ten players, so CurrentPlayerID must stay between 0 and 9 for
	 * them.
	 */
	float[] Score = { 1000.0F, 1000.0F, 1000.0F, 1000.0F, 1000.0F, 1000.0F,
			1000.0F, 1000.0F, 1000.0F, 1000.0F };
	float[] BankBalance = { -1000.0F, -1000.0F, -1000.0F, -1000.0F, -1000.0F, -1000.0F,
			-1000.0F, -1000.0F, -1000.0F, -1000.0F };
	boolean[] ultraFastMode = FULL_FALSE();
	float[] SessionSpendings = FULL_ZERO();
	float[] SessionWins = FULL_ZERO();
	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	float[] BetAmount = FULL_ZERO();
	boolean AutoPlay = false;
	boolean AutoClick = false;
	long AutoClickStart = 0L;
	boolean FeatureActive = false;
	boolean CanEnable = false;
	int FeatureStep = 0;
	boolean FullRandomize = false;
	long CurrentFeatureSpins;
	float RemainingSpins = 0.0F;
	int africasFound = 0;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0F);
	float WinMultiplier = 1.0F;
	int validPaylineCount = 0;
	String[] WinMusic = new String[4];
	boolean AutoplayWasDown;
	CSEImage[] PaylineButtons;

	/**
	 * Each bet handler sets the bet to paylines * factor * 0.01 and moves both buttons to the
	 * neighbouring handlers. With 10 paylines, this gives 10 * 20 * 0.01 = 2.0.
	 */
	void Bet100Click() {
		if (!FeatureActive) {
			// Truncated to int before UpdateBetChangedText, so 2.5 is reported as 2.
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 20 * 
				0.01F);
			// Over the cap, the stored bet becomes MaxBet, but the label and button targets keep
			// their previous state.
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet200Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet10Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet200Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 80 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet100Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet500Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 400 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet200Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet1000Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 800 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet500Click();
					}
				});
				UpdateBetChangedText(oldAmount);
			}
		}
	}

	void Bet1500Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 1200 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2000Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1000Click();
					}
				});
			}
		}
	}

	void Bet2000Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 1600 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet1500Click();
					}
				});
			}
		}
	}

	void Bet2500Click() {
		if (!FeatureActive) {
			int oldAmount = (int) BetAmount[CurrentPlayerID];
			BetAmount[CurrentPlayerID] = (reelSet.GetPaylineCount() * 2000 * 
				0.01F);
			if (BetAmount[CurrentPlayerID] > 
				ItemSize.MaxBet[ItemSize.PayLevel]) {
				BetAmount[CurrentPlayerID] = 
					ItemSize.MaxBet[ItemSize.PayLevel];
			} else {
				BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
				UpdateBetChangedText(oldAmount);
				// Top of the ladder: bet up points back to this handler, so pressing it again
				// recomputes the same amount.
				betUpButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2500Click();
					}
				});
				betDownButton.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						SlotsGame.this.Bet2000Click();
					}
				});
			}
		}
	}

	void PaytableClick() {
		// While the main menu timer is attached, the paytable drops from the top without checking
		// game state. In game, it slides in from the right, and only when no feature is running
		// and the reels are stopped or disabled.
		if (!SECore.IsChild(MainMenuTimer)) {
			if ((!FeatureActive) && ((!reelSet.IsEnabled()) || 
				(!reelSet.Running()))) {
				PaytableDialog.SetBounds(800, 0, 800, 600);
				PaytableDialog
					.SetMovingDirection(
							CSEDialog.DialogDirection.Dialog_RightToLeft);
				PaytableDialog.SetTargetCoordinate(0.0F);
				PaytableDialog.BringToFront();
				PaytableDialog.PopIn();
				PaytableDialog.FadeIn();
				// The right-edge swipe toggles: while the paytable is open it closes it, and
				// RemovePaytable sets it back to open.
				TPlatform.GetInstance().SetOnSwipeFromRight(
					new TEventHandler() {
						@Override
						public void Process() {
							SlotsGame.this.RemovePaytable();
						}
					});
			}
		} else {
			PaytableDialog.SetBounds(0, -600, 800, 600);
			PaytableDialog
				.SetMovingDirection(
						CSEDialog.DialogDirection.Dialog_TopToBottom);
			PaytableDialog.SetTargetCoordinate(0.0F);
			PaytableDialog.BringToFront();
			PaytableDialog.PopIn();
			PaytableDialog.FadeIn();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
		}
	}

	void RemovePaytable() {
		if (!SECore.IsChild(MainMenuTimer)) {
			TPlatform.GetInstance().SetOnSwipeFromRight(
				new TEventHandler() {
					@Override
					public void Process() {
						SlotsGame.this.PaytableClick();
					}
				});
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		PaytableDialog.PopOut();
		PaytableDialog.FadeOut();
		// The fields are nulled so later code sees the fireworks as gone.
		SECore.DestroyGameWindow(hidePaytableFireworks);
		hidePaytableFireworks = null;
		SECore.DestroyGameWindow(gameRulesFireworks);
		gameRulesFireworks = null;
	}

	void DoubleupShows() {
		// Clears its own handler so the shuffle sound plays once per showing.
		DoubleUpDialog.SetOnTransitionEnd(null);
		SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
	}

	void GambleClick() {
		// Gambling is ignored during autoplay.
		if (!AutoPlay) {
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			DoubleUpDialog.SetBounds(0, -600, 800, 600);
			DoubleUpDialog.BringToFront();
			DoubleUpDialog.PopIn();
			DoubleUpDialog.FadeIn();
			DoubleUpDialog.Enable();
			DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					SlotsGame.this.DoubleupShows();
				}
			});
			DoubleUpDialog.SetModal(true);
			// Finishes the counter animation so the displayed value matches the amount being
			// gambled.
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			DoubleUp.BringToFront();
			DoubleUp.Gamble(Winnings);
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			GameTimer.Disable();
		}
	}

	void RouletteClick() {
		if (!AutoPlay) {
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			RouletteDialog.SetBounds(0, -600, 800, 600);
			RouletteDialog.SetTargetCoordinate(0.0F);
			RouletteDialog.Enable();
			RouletteDialog.BringToFront();
			RouletteDialog.PopIn();
			RouletteDialog.FadeIn();
			RouletteDialog.SetModal(true);
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			Roulette.Gamble(Winnings);
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			GameTimer.Disable();
		}
	}

	void AutoplayClick() {
		// During the feature only AutoplayWasDown and the button image change; AutoPlay itself
		// stays as it was.
		if (FeatureActive) {
			AutoplayWasDown = (!AutoplayWasDown);
			if (AutoplayWasDown) {
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			} else {
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		} else {
			AutoPlay = (!AutoPlay);
			// Switching autoplay on starts a spin at once if one is allowed.
			if ((AutoPlay) && (spinButton.IsActive())) {
				SpinClick();
			}
			if (AutoPlay) {
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			} else {
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}
	}

	/**
	 * Starts a spin. If a double-up or roulette dialog is still enabled, the spin is deferred:
	 * AutoClickStart is set one second (1000 ms) ahead and the spin button is deactivated.
	 */
	void SpinClick() {
		if ((!DoubleUpDialog.IsEnabled()) && (!RouletteDialog.IsEnabled())) {
			// GambleClick and RouletteClick disable GameTimer, so spins are refused until it is
			// enabled again.
			if ((!GameTimer.IsEnabled()) || (PaytableDialog.IsEnabled()) || 
				(TutorialDialog != null)) {
				return;
			}
			// RemainingSpins is truncated, so 0.5 counts as none left.
			if ((FeatureActive) && ((int) RemainingSpins <= 0)) {
				spinButton.SetActive(false);
				return;
			}
			if (SECore.IsChild(NewHighScoreDialog)) {
				NewHighScoreDialog.PopOut();
				NewHighScoreDialog.FadeOut();
				NewHighScoreDialog = null;
			} else {
				NewHighScoreDialog = null;
			}
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			for (int i = 0; i < 4; i++) {
				SESound.StopMusic(WinMusic[i]);
			}
			// Outside the feature, the last win is added to Score and SessionWins and saved before
			// Winnings is reset. During the feature it is not banked, so Winnings keeps
			// accumulating across free spins.
			if (!FeatureActive) {
				FreeGamesLabel.SetCaption("");
				WinningsCounter.SetCurrentValue(0.0D);
				WinningsCounter.SetTargetValue(0.0D);
				Score[CurrentPlayerID] += Winnings.value;
				SessionWins[CurrentPlayerID] += Winnings.value;
				SaveGameData(false, false);
				Winnings.value = 0.0F;
			} else {
				WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
				// Step 4 or higher returns before a free spin is used up or the reels move.
				if (FeatureStep >= 4) {
					return;
				}
				// Decremented before spinning, so the label shows the free spins left after this
				// one.
				RemainingSpins -= 1.0F;
				String caption = (int) RemainingSpins + " " + 
					SECore.GET_STRING("freeGames");
				FreeGamesLabel.SetCaption(caption);
			}
			while (reelSet.Running()) {
				reelSet.Stop();
				reelSet.TerminateAnimations();
			}
			// Only paid spins cost the bet; free spins leave Score and SessionSpendings alone.
			if (!FeatureActive) {
				Score[CurrentPlayerID] -= BetAmount[CurrentPlayerID];
				// A single top-up of ten bets is borrowed from BankBalance. With Score 3 and bet
				// 5, Score drops to -2, then rises to 48, and BankBalance falls by 50.
				if (Score[CurrentPlayerID] < 0.0F) {
					SESound.PlaySoundFX("sounds/cash.ogg");
					Score[CurrentPlayerID] += BetAmount[CurrentPlayerID] * 
							10.0F;
					BankBalance[CurrentPlayerID] -= BetAmount[CurrentPlayerID] * 
							10.0F;
				}
				SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];
				ScoreLabel.SetCaption(Score[CurrentPlayerID]);
			}
			reelSet.DeleteAllOverlays();
			if (FullRandomize) {
				reelSet.RandomizeReels();
				// One-shot: only the next spin after FullRandomize is set does a full randomize.
				FullRandomize = false;
			} else {
				reelSet.RandomizeReelsBack();
			}
			int i;
			// During the feature, extra wildcards and quinella/quadrella symbols are placed on the reels
			if (FeatureActive) {
				// The wildcard (13) goes at index i*9+18, the same distance reel i is spun below.
				// A remainder below 20 makes a MaxWildcards of 20 or more put one on every reel,
				// provided mRANDOM is not negative.
				for (i = 0; i < reelSet.GetReelCount(); i++) {
					if (SECore.mRANDOM() % 20.0F < 
						ItemSize.MaxWildcards[ItemSize.PayLevel]) {
						reelSet.SetReelItem(i, i * 9 + 18, 13);
					}
				}
				if ((FeatureStep == 1) || (FeatureStep == 2)) {
					for (i = 0; i < ItemSize.MaxQuinella[ItemSize.PayLevel]; 
							i++) {
						if (FeatureStep == 1) {
							int position;
							// Re-rolls until the spot holds no wildcard, so placed wildcards are
							// kept. If every position on the reel held 13, this loop would never
							// end.
							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(1, position) == 13);
							reelSet.SetReelItem(1, position, 14);

							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(
									reelSet.GetReelCount() - 2, position) == 13);
							reelSet.SetReelItem(reelSet.GetReelCount() - 2,
									position, 14);
						} else {
							// Steps 2 and 3 fill every reel except the first and last; step 1 uses
							// only the second and second-to-last reels, and gets both 14 and 15.
							for (int j = 1; j < reelSet.GetReelCount() - 1; j++) {
								int position;
								do {
									position = (int) SECore.RANDOM(reelSet.GetReelHeight());
								} while (reelSet.GetSymbolID(j, position) == 13);
								reelSet.SetReelItem(j, position, 14);
							}
						}
					}
				}
				if ((FeatureStep == 1) || (FeatureStep == 3)) {
					for (i = 0; i < ItemSize.MaxQuadrella[ItemSize.PayLevel]; 
							i++) {
						if (FeatureStep == 1) {
							int position;
							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(1, position) == 13);
							reelSet.SetReelItem(1, position, 15);

							do {
								position = (int) SECore.RANDOM(reelSet.GetReelHeight());
							} while (reelSet.GetSymbolID(reelSet.GetReelCount() - 2, 
								position) == 13);
							reelSet.SetReelItem(reelSet.GetReelCount() - 2, position, 15);
						} else {
							for (int j = 1; j < reelSet.GetReelCount() - 1; j++) {
								int position;
								do {
									position = (int) SECore.RANDOM(reelSet.GetReelHeight());
								} while (reelSet.GetSymbolID(j, position) == 13);
								reelSet.SetReelItem(j, position, 15);
							}
						}
					}
				}
			}
			for (i = 0; i < reelSet.GetReelCount(); i++) {
				reelSet.Spin(i, i * 9 + 18);
			}
			// PaylineButtons needs at least GetPaylineCount() entries.
			for (i = 0; i < reelSet.GetPaylineCount(); i++) {
				PaylineButtons[i].SetFlashing(false);
			}
			if (!FeatureActive) {
				UpgradeBtn.SetActive(false);
				TrophiesBtn.SetActive(false);
			}
			reelSet.FullHighlight();
			africasFound = 0;
			AutoClick = false;
			validPaylineCount = 0;
			GamesPlayed[CurrentPlayerID] += 1L;
			CanEnable = false;
			if (!FeatureActive) {
				LastFeatureSpins[CurrentPlayerID] += 1L;
			} else {
				CurrentFeatureSpins += 1L;
			}
			DisableButtons();
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			// Stops the reels right after starting them, so the spin animation is skipped.
			if (ultraFastMode[CurrentPlayerID]) {
				reelSet.Terminate();
			}
		} else {
			AutoClickStart = (TPlatform.GetInstance().Timer() + 1000L);
			spinButton.SetActive(false);
		}
	}

	boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings) {
		return GetSymbolPayout(symbolID, apparitions, winnings, true);
	}

	/**
	 * With divide set, the bet is spread across the paylines first. A bet of 4.0 over 20 lines
	 * with a table value of 50 gives 1 * 0.2 * 50 = 10. Apparitions is 1-based: 0 would index -1
	 * and throw.
	 */
	boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings,
			boolean divide) {
		float betAmount = BetAmount[CurrentPlayerID];
		if (divide) {
			betAmount /= reelSet.GetPaylineCount();
		}
		winnings.value = (WinMultiplier * betAmount
				* ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][(apparitions - 1)]);
		// True only for a positive payout.
		return winnings.value > 0.0F;
	}
}
