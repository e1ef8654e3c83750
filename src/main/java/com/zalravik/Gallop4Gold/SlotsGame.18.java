package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame
{
	static SlotsGame		m = null;

	// game/credit data
	int					currentHighScoreSlice;

	// game window
	CSEReelSet			reelSet = null;
    CSEImage			background = null, BackgroundFadeImage = null, 
						HighScoresBack = null;
	CSEDialog			BackgroundFadeDialog = null;
	CSEButton			spinButton = null, betUpButton = null, betDownButton = null,
						autoplayButton = null;
	CSESlicedDialog		SlicedDialog = null, HighScores = null;
	CSEDialog			RouletteDialog = null, DoubleUpDialog = null, OptionsScreen = null;
	CSECounter			WinningsCounter = null;
	CSEDialog			PauseDialog = null;
	CSEImage			FeatureScreen = null;
	CSEButton			UpgradeBtn = null, TrophiesBtn = null;
	CSEDouble			DoubleUp = null;
	CSERealRoulette		Roulette = null;
	CSELabel			FreeGamesLabel = null, MultiplierLabel = null,
						UpgradeLabel = null, JackpotLabel = null;
	CSETimer			GameTimer = null;

	// options window
	CSECheckBox			Play5Reel = null, Play6Reel = null;

	// player data
	int					CurrentPlayerID = 0;
	float[]				Score = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
	float[]				BankBalance = {-1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000};
	int					reelCount[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	long				FeaturesPlayed[] = FULL_ZERO_LONG(), 
						AverageFeatureSpins[] = FULL_ZERO_LONG();
	float				BetAmount[] = FULL_ZERO();
	boolean				AutoPlay = false, AutoplayWasDown;
	boolean				FeatureActive = false;
	int					FeatureStep = 0;
	long				CurrentFeatureSpins;
	SECore.FloatPtr		Winnings = new SECore.FloatPtr(0);
	float				WinMultiplier = 1;
	int					Rank = 10;
	float				PlayerHighScores[] = new float[10];
	int					ValidScores = 0;
	int					validPaylines[] = null, validPaylineCount = 0;
    int					currentPayline = 0;
	String				CreditsNames[][] = null;
	int					NamesCount[] = null;
	int					NamesCapacity[] = null;
	int					CategoryCount = 0, CategoryCapacity = 0;
	byte				Paylines[];
	CSEImage			PaylineButtons[];
	long				featureStarted = 0;
	int					CurrentReelMode = 0;	// 1 -> 2d

	// high score methods
	void ShowHighScores()
		{
		// Guards against building a second board while one is already shown.
		if (!SECore.IsChild(HighScores))
			{
			HighScores = new CSESlicedDialog();
			HighScores.SetBounds(0, 0, 800, 600);
			HighScores.SetBecomeOpaque(true);
			HighScoresBack = SECore.CREATE_ORPHAN_GAME_WINDOW("HighScoresBack", new CSEImage(CSETexture.Get("graphics/hsback.jpg")));
			HighScoresBack.SetBounds(0, 0, 800, 600);
			// Clickable area on the 800×600 background that closes the board.
			TRect			Back = new TRect(331, 526, 467, 567);
			HighScoresBack.AddHotspot(Back, new SECore.CSEEvent()
				{
				public void	Process() {HideHighScores();}
				});
			SECore.AdoptChild(HighScores);
			HighScores.AdoptChild(HighScoresBack);
			HighScores.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
			HighScores.PopIn();
			HighScores.SetOnSliceLand(new SECore.CSEReelEvent()
				{
				public void	Process(int sliceID)
					{SlotsGame.this.HighScoreSliceLand(sliceID);}
				});
			// Restarts the slice counter used by HighScoreSliceLand.
			currentHighScoreSlice = 0;
			}
		}

	void HideHighScores()
		{
		if (SECore.IsChild(HighScores))
			{
			SESound.PlaySoundFX("sounds/buttonpress.ogg");	
			HighScores.PopOut();
			// Cleared so the next ShowHighScores builds a fresh dialog.
			HighScores = null;
			SECore.ResetActivityTimer();
			}
		}

	void TogglePause()
		{
		SECore.Pause();
		// The dialog's enabled state decides which way this toggles. It is made modal and brought
		// to front so it takes all input while paused.
		if (PauseDialog.IsEnabled())
			{
			PauseDialog.SetModal(false);
			PauseDialog.Disable();
			}
		else
			{
			PauseDialog.SetModal(true);
			PauseDialog.Enable();
			PauseDialog.BringToFront();
			// Draws at once so the pause dialog is visible straight away.
			SECore.ForceDraw();
			}
		}

	void LoadHighScore()
		{
		final int	numScores = 10;
		ValidScores = 0;
		int			playerID = 0;

		for (int i = 0; i < numScores; i++)
			{
			// Defaults are set first, so a missing or empty scores file leaves all ten players at
			// these values. They also replace the field initialisers.
			Score[i] = 2000;
			BankBalance[i] = -5000;
			}

		TXmlNode	root = new TXmlNode();
		if (root.ParseGameFile("g4g-scores.xml"))
			{
			TXmlNode	highscores = root.GetChild("xml");
			if (highscores != null)
				{
				highscores.ResetChildren();
				while (playerID < numScores || ValidScores < numScores)
					{
					TXmlNode	child = highscores.GetNextChild();
					// Runs out of children before ten of each are read is the normal end of the
					// loop.
					if (child == null)
						return;
					String		childName = child.GetName();
					if (childName == "playerScore" || childName == "highScore")
						{
						child.SetAttribute("checksum", "");
						if (childName == "playerScore" && playerID < numScores)
							{
							// A non-numeric attribute throws NumberFormatException out of this
							// method, leaving earlier players loaded and the rest at the defaults.
							Score[playerID] = Float.valueOf(child.GetAttribute("score"));
							BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));
							// A negative stored score is clamped to 0; the bank balance may stay
							// negative.
							if (Score[playerID] < 0)
								Score[playerID] = 0;
							playerID++;
							}
						else if (childName == "highScore" && ValidScores < numScores)
							{
							PlayerHighScores[ValidScores] = Float.valueOf(child.GetAttribute("value"));
							ValidScores++;
							}
						}
					}
				}
			}
		}

	void SaveHighScores()
		{
		final int	numScores = 10;
		TXmlNode	highscores = new TXmlNode();
		TXmlNode	child;
		int			i;
		for (i = 0; i < numScores; i++)
			{
			child = highscores.CreateChild("playerScore");
			child.SetAttribute("score", String.valueOf(Score[i]));
			child.SetAttribute("bank", String.valueOf(BankBalance[i]));
			}
		// All ten player rows are always written, but only the first ValidScores high scores.
		// LoadHighScore reads them back in this order.
		for (i = 0; i < ValidScores; i++)
			{
			child = highscores.CreateChild("highScore");
			child.SetAttribute("value", String.valueOf(PlayerHighScores[i]));
			}

		try
			{
			// Mode 0 overwrites the previous file. Any failure below is swallowed, so the game
			// carries on without saving.
			FileOutputStream	stream = AppView.GetInstance().getContext().openFileOutput("g4g-scores.xml", 0);
			PrintWriter			f = new PrintWriter(stream);
			f.write(highscores.AsString());
			f.close();
			stream.close();
			}
		catch (Exception e)
			{}
		}

	void UpdateHighScores()
		{
		if (Winnings.value > 0)
			{
			int			i;
			for (i = 0; i < 10; i++)
				{
				if (Winnings.value > PlayerHighScores[i])
					{
					// Rank is the slot this run already holds, and 10 means none. If the same slot
					// is beaten again, it is overwritten in place instead of inserting a
					// duplicate.
					if (i != Rank)
						{
						// Shifts the entries below slot i down by one. When ten are stored, the
						// entry at index 9 is dropped.
						for (int j = Math.min(9, ValidScores); j > i; j--)
							PlayerHighScores[j] = PlayerHighScores[j - 1];
						PlayerHighScores[i] = Winnings.value;
						if (i < Rank)
							Rank = i;
						ValidScores = Math.max(i + 1, ValidScores);
						break;
						}
					else
						{
						PlayerHighScores[Rank] = Winnings.value;
						break;
						}
					}
				}
			SaveGameData(true, false);
			}
		}

	void Set2DMode()
		{
		CurrentReelMode = 1;
		// Bend 0 draws the reels flat.
		reelSet.SetMaxBend(0);
		reelSet.SetMinSize(1);
		reelSet.SetBorderSize();
		reelSet.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
		reelSet.SetReelMask(null);
		reelSet.SetSymbolDetail(1);
		// The feature labels exist only during a feature; DeactivateFeature destroys them and sets
		// them to null.
		if (FeatureActive)
			{
			UpgradeLabel.SetBounds(ItemSize.ReelsetRect.x1 + 6, ItemSize.ReelsetRect.y1 - 30, 200, 50);
			MultiplierLabel.SetBounds(ItemSize.ReelsetRect.x2 - 50 - 6, ItemSize.ReelsetRect.y1 - 30, 56, 50);
			}
		}

	void UnloadGambles()
		{
		// Takes both dialogs back from the tile dialog that was animating them out. Their
		// transition callbacks are cleared so they cannot fire again.
		SECore.AdoptChild(RouletteDialog);
		SECore.AdoptChild(DoubleUpDialog);
		DoubleUpDialog.SetOnTransitionEnd(null);
		RouletteDialog.SetOnTransitionEnd(null);
		DoubleUpDialog.Disable();
		RouletteDialog.Disable();
		Roulette.Disable();
		DoubleUp.Disable();
		GameTimer.Enable();
		}

	void DisableRoulette()
		{
		CSETileDialog		tileDialog = new CSETileDialog();
		SECore.AdoptChild(tileDialog);
		RouletteDialog.SetModal(false);
		RouletteDialog.SetOpaque(false);
		tileDialog.SetNumberOfTiles(20, 15);
		// Picks one of eight tile directions at random.
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
		// The tile dialog now owns the roulette dialog until UnloadGambles hands it back to
		// SECore.
		tileDialog.AdoptChild(RouletteDialog);
		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent()
			{
			public void Process()
				{UnloadGambles();}
			});
		tileDialog.PopOut();

		WinningsCounter.SetCurrentValue(Winnings.value);
		}

	void DisableDoubleUp()
		{
		CSETileDialog		tileDialog = new CSETileDialog();
		tileDialog.SetBounds(0, 0, 800, 600);
		SECore.AdoptChild(tileDialog);
		DoubleUpDialog.SetModal(false);
		DoubleUpDialog.SetOpaque(false);
		tileDialog.SetNumberOfTiles(20, 15);
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
		tileDialog.AdoptChild(DoubleUpDialog);
		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent()
			{
			public void Process()
				{UnloadGambles();}
			});
		tileDialog.PopOut();
		}

	void GenerateFireworks()
		{Explode(15);}

	void GenerateFireworksInTheBack()
		{ExplodeInBack(20);}

	void StartFeature()
		{
		spinButton.SetActive();
		mActivateTheGameTimer();
		SpinClick();
		}

	void FeatureScreenClick()
		{
		if (validPaylineCount != 0)
			{
			// Stops the winning payline from flashing before the feature screen closes.
			validPaylineCount = 0;
			PaylineButtons[Paylines[currentPayline]].SetFlashing(false);
			}
		featureStarted = 0;
		if (!AutoPlay)
			{
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
			}
		FeatureScreen.SetBackgroundColor(1);
		SECore.DestroyGameWindow(FeatureScreen);
		FeatureScreen = null;
		}

	void DeactivateFeature()
		{
		SESound.PlaySoundFX("sounds/featurecomplete.ogg");
		background.SetGraphic(CSETexture.Get("graphics/gamebg.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-bookie.jpg"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1);
		BackgroundFadeDialog.FadeOut();
		SECore.DestroyGameWindow(JackpotLabel);
		JackpotLabel = null;
		SECore.DestroyGameWindow(MultiplierLabel);
		MultiplierLabel = null;
		SECore.DestroyGameWindow(UpgradeLabel);
		UpgradeLabel = null;
		TrophiesBtn.Enable();
		UpgradeBtn.Enable();
		TrophiesBtn.SetActive();
		UpgradeBtn.SetActive();
		SESound.StopAllMusic();
		// Running mean of spins per feature: (old × (n − 1) + this run) / n, with n already
		// counting this feature. For example, old 10, n 3 and 16 spins give (20 + 16) / 3 = 12.
		// Long division truncates, and n must be at least 1 or this throws ArithmeticException.
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1;
		int			i;
		// stop the feature symbols (13 and up) from showing on the reels
		for (i = 13; i < reelSet.GetSymbolCount(); i++)
			reelSet.SetSymbolMaxShows(i, 0);
		// Must follow the loop above, which zeroes symbol 17 everywhere. This restores its cap on
		// the first reel and, in the next line, on the last reel only.
		reelSet.SetSymbolMaxShows(17, 0, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(17, reelSet.GetReelCount() - 1, ItemSize.MaxGoldenHorse[ItemSize.PayLevel]);
		reelSet.DeleteAllPermanentSymbols();
		reelSet.RandomizeReels();
		reelSet.DeleteAllOverlays();
		reelSet.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
		reelSet.SetSymbolMaxShows(5, ItemSize.MaxScatters[ItemSize.PayLevel]);
		FreeGamesLabel.SetCaption("");
		FeatureActive = false;
		FeatureStep = 0;
		if (validPaylineCount != 0)
			{
			validPaylineCount = 0;
			PaylineButtons[Paylines[currentPayline]].SetFlashing(false);
			reelSet.FullHighlight();
			}
		// Restores the autoplay state saved before the feature and matches the button graphic to
		// it.
		AutoPlay = AutoplayWasDown;
		if (AutoPlay)
			{
			autoplayButton.SetNormalID(1);
			autoplayButton.SetMouseoverID(1);
			}
		else
			{
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
			}
		}

	// button control methods

	void DisableButtons()
		{
		spinButton.SetActive(false);
		betUpButton.SetActive(false);
		betDownButton.SetActive(false);
		}

	void EnableButtons()
		{
		spinButton.SetActive();
		// Bets stay within 1 to 500: each button is enabled only while there is room to move that
		// way.
		if (BetAmount[CurrentPlayerID] < 500)
			betUpButton.SetActive();
		if (BetAmount[CurrentPlayerID] > 1)
			betDownButton.SetActive();
		}

	void Set5Reels()
	    {
		// Reel count changes only while the reels are idle and no feature is running; otherwise
		// the call does nothing.
		if ((!reelSet.IsEnabled() || !reelSet.Running()) && !FeatureActive)
			{
			// Stops the flashing payline before the reel layout changes and drops the winning
			// lines found for the old layout.
			if (validPaylineCount != 0)
				{
				PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
				validPaylineCount = 0;
				validPaylines = null;
				}
			reelCount[CurrentPlayerID] = 5;
			reelSet.SetReelCount(5);
			reelSet.SetVisibleSymbols(3);
			reelSet.RandomizeReels();
			// The check boxes exist only while the options screen is open.
			if (OptionsScreen != null)
				{
				Play5Reel.SetChecked(true);
				Play6Reel.SetChecked(false);
				}
			}
	    }

	void Set6Reels()
	    {
		if ((!reelSet.IsEnabled() || !reelSet.Running()) && !FeatureActive)
			{
			if (validPaylineCount != 0)
				{
				PaylineButtons[validPaylines[currentPayline]].SetFlashing(false);
				validPaylineCount = 0;
				validPaylines = null;
				}
			reelCount[CurrentPlayerID] = 6;
			reelSet.SetReelCount(6);
			reelSet.SetVisibleSymbols(3);
			reelSet.RandomizeReels();
			if (OptionsScreen != null)
				{
				Play5Reel.SetChecked(false);
				Play6Reel.SetChecked(true);
				}
			}
	    }

	// sliced dialog modifiers
	void HideTheSlicedDialog()
		{
		SlicedDialog.PopOut();
		}

	// credits methods
	void		QuickSort(int categoryID, int start, int end)
		{
		if (start < end)
			{
			int			first = start, last = end;
			boolean		burnLeft = true;
			while (first < last)
				{
				// The pivot starts at last. Each swap moves it to the other end, and burnLeft
				// flips so the side opposite the pivot keeps moving. When first meets last, the
				// pivot sits at first, so both recursive calls leave it out.
				if (CreditsNames[categoryID][first].compareTo(CreditsNames[categoryID][last]) > 0)
					{
					String		temp = CreditsNames[categoryID][first];
					CreditsNames[categoryID][first] = CreditsNames[categoryID][last];
					CreditsNames[categoryID][last] = temp;
					if (burnLeft)
						burnLeft = false;
					else
						burnLeft = true;
					}
				if (burnLeft)
					first++;
				else
					last--;
				}
			// sort left
			QuickSort(categoryID, start, first - 1);
			// sort right
			QuickSort(categoryID, first + 1, end);
			}
		}

	void		SortCreditsNames()
		{
		}

	void LoadCreditsNames(String fileName)
		{
		CategoryCount = 0;
		NamesCount = null;
		TXmlNode			root = new TXmlNode();
		String				Name;
		root.ParseFile("credits.xml");
		if (root.HasChildren())
			{
			TXmlNode			categories = root.GetChild("Categories");
			if (categories != null)
				{
				categories.ResetChildren();
				while (true)
					{
					TXmlNode			category = categories.GetNextChild();
					if (category == null)
						break;
					if (category.GetName() == "Category")
						{
						if (CategoryCount == CategoryCapacity)
							{
							if (CategoryCapacity == 0)
								{
								// Categories grow four at a time and names eight at a time. For
								// example, a category holding 8 names grows to 16 when the ninth
								// arrives.
								CategoryCapacity = 4;
								NamesCapacity = new int[4];
								NamesCount = new int[4];
								CreditsNames = new String[4][];
								}
							else
								{
								int			temp1[] = NamesCount, temp2[] = NamesCapacity;
								String		temp3[][] = CreditsNames;
								CategoryCapacity += 4;
								NamesCapacity = new int[CategoryCapacity];
								NamesCount = new int[CategoryCapacity];
								CreditsNames = new String[CategoryCapacity][];
								System.arraycopy(temp2, 0, NamesCapacity, 0, CategoryCount);
								System.arraycopy(temp1, 0, NamesCount, 0, CategoryCount);
								System.arraycopy(temp3, 0, CreditsNames, 0, CategoryCount);
								temp1 = null;
								temp2 = null;
								}
							}
						// Entry 0 holds the category title, so names start at index 1.
						NamesCount[CategoryCount] = 1;
						NamesCapacity[CategoryCount] = 8;
						CreditsNames[CategoryCount] = new String[8];
						CreditsNames[CategoryCount][0] = category.GetAttribute("name");
						category.ResetChildren();
						while (true)
							{
							TXmlNode		item = category.GetNextChild();
							if (item == null)
								break;
							if (item.GetName() == "item")
								{
								Name = item.GetAttribute("name");
								if (NamesCount[CategoryCount] == NamesCapacity[CategoryCount])
									{
									String		temp[] = CreditsNames[CategoryCount];
									NamesCapacity[CategoryCount] += 8;
									CreditsNames[CategoryCount] = new String[NamesCapacity[CategoryCount]];
									System.arraycopy(temp, 0, CreditsNames[CategoryCount], 0, NamesCount[CategoryCount]);
									}

								CreditsNames[CategoryCount][NamesCount[CategoryCount]] = Name;
								NamesCount[CategoryCount]++;
								}
							}
						CategoryCount++;
						}
					}
				// entry 0 of each category is its title, so sorting starts at 1
				for (int i = 0; i < CategoryCount; i++)
					QuickSort(i, 1, NamesCount[i] - 1);
				}
			}
		}

	/**
	 * These event classes reach the game through the static m, which must be set before any of
	 * them fire.
	 */
	public static class ActivateTheGameTimer extends SECore.CSEEvent
		{
		public void Process()
			{
			m.mActivateTheGameTimer();
			}
		}

	public static class PlayNextSoundPart extends SECore.CSEEvent
		{
		public void Process()
			{
			m.mPlayNextSoundPart();
			}
		}

	public static class ResetTutorialButtons extends SECore.CSEEvent
		{
		public void Process()
			{
			m.mResetTutorialButtons();
			}
		}
	}
