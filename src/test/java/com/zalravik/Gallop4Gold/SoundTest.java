/*
 * Checks which music track and which effects play, whether they loop and at what volume. It reads
 * SESound's private static pool and player fields through reflection and queries Robolectric's
 * shadows of them. Played and Looping read the pool's shadow, while Music and MusicVolume read the
 * MediaPlayer's shadow. Tests move the option sliders, start the race or return to the menu, and
 * expect each volume to be the slider position over 100.
 */
package com.zalravik.Gallop4Gold;

import android.media.MediaPlayer;

import com.zalravik.SpinEngine.SESound;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SoundTest extends AppTest {
	static final String CLICK = "sounds/buttonpress.ogg";

	static Object Engine(String field) throws Exception {
		Field f = SESound.class.getDeclaredField(field);
		f.setAccessible(true);
		// Passes null because the field is static.
		return f.get(null);
	}

	AssetSounds Pool() throws Exception {
		return Shadow.extract(Engine("pool"));
	}

	/** The volume the sound last played at, -1 if never. */
	float Played(String path) throws Exception {
		List<Playback> p = Pool().getPathPlaybacks(path);
		// Uses the last playback, so repeated plays report the newest volume.
		return p.isEmpty() ? -1 : p.get(p.size() - 1).leftVolume;
	}

	boolean Looping(String path) throws Exception {
		return Pool().loops.containsValue(path);
	}

	/** The track playing, or null. */
	String Music() throws Exception {
		MediaPlayer p = (MediaPlayer) Engine("player");
		if (p == null || !p.isPlaying()) return null;
		// The shadow keeps only a data source, so each file under music is turned into one and
		// compared to find the track's name.
		for (String name : activity.getAssets().list("music"))
			if (DataSource.toDataSource("music/" + name).equals(shadowOf(p).getDataSource())) return "music/" + name;
		return null;
	}

	float MusicVolume() throws Exception {
		return shadowOf((MediaPlayer) Engine("player")).getLeftVolume();
	}

	void PlayGame() {
		Tap(620, 260);
		Wait(3000);
	}

	void Options() {
		Tap(620, 360);
		Wait(1500);
	}

	void Slide(int music, int sound) {
		game.MusicVolume.SetPosition(music);
		game.MusicVolumeOnClick();
		game.SoundVolume.SetPosition(sound);
		game.SoundVolumeOnClick();
	}

	@Test
	public void MenuMusicPlaysFromTheStart() throws Exception {
		assertEquals("music/featuremusic.ogg", Music());
		// The default music volume of 55 reads back as 0.55.
		assertEquals(0.55f, MusicVolume(), 0.001f);
	}

	@Test
	public void AButtonPressPlaysItsClickOnceLoaded() throws Exception {
		Tap(620, 360);
		assertEquals(1, Pool().getPathPlaybacks(CLICK).size());
		assertEquals(0.75f, Played(CLICK), 0.001f);
	}

	@Test
	public void ASpinPlaysTheReelsLanding() throws Exception {
		PlayGame();
		Tap(718, 555);
		// A value of -1 while the reels still run shows the landing sound waits for them to land.
		assertEquals(-1, Played("sounds/reelsland.ogg"), 0);
		Until(() -> !game.reelSet.Running());
		assertTrue(Played("sounds/reelsland.ogg") > 0);
	}

	@Test
	public void AWinPlaysOneOfTheSongsUntilTheNextSpin() throws Exception {
		PlayGame();
		assertNull(Music());
		Win(50);
		assertTrue(Music().matches("music/song[1-4].ogg"));
		Tap(718, 555);
		assertNull(Music());
	}

	@Test
	public void AHorseRaceLoopsTheCrowdUntilItEnds() throws Exception {
		PlayGame();
		game.InitializeRaceFeature();
		Wait(3000);
		assertTrue(Looping("sounds/crowd.ogg"));
		Tap(660, 330);
		assertTrue(game.raceStarted);
		assertTrue(Looping("sounds/crowd.ogg") && Looping("sounds/raceloop.ogg"));
		// Polls once a second for up to a minute for the race to end; after that no loop may
		// remain.
		for (int i = 0; i < 60 && game.raceStarted; i++)
			Wait(1000);
		assertFalse(game.raceStarted);
		assertTrue(Pool().loops.isEmpty());
	}

	@Test
	public void TheOptionsSlidersChangeTheVolumes() throws Exception {
		Options();
		Slide(30, 40);
		assertEquals(0.3f, MusicVolume(), 0.001f);
		Tap(650, 518);
		assertEquals(0.4f, Played(CLICK), 0.001f);
	}

	@Test
	public void BelowFiveAChannelIsOffAndAboveItPlaysAgain() throws Exception {
		Options();
		// Position 4 silences both channels; position 5 plays at 0.05, and the music restarts on
		// the menu track.
		Slide(4, 4);
		assertEquals(0, MusicVolume(), 0);
		Tap(650, 518);
		assertEquals(0, Played(CLICK), 0);
		Wait(1500);
		Options();
		Slide(5, 5);
		assertEquals("music/menumusic.ogg", Music());
		assertEquals(0.05f, MusicVolume(), 0.001f);
		Tap(650, 518);
		assertEquals(0.05f, Played(CLICK), 0.001f);
	}

	@Test
	public void TheSavedVolumesApplyFromTheStart() throws Exception {
		// A saved music level of 3 is below 5, so the track starts muted, while a sound level of
		// 40 plays the click at 0.4.
		game.musicVolume[0] = 3;
		game.soundVolume[0] = 40;
		Restart();
		assertEquals("music/featuremusic.ogg", Music());
		assertEquals(0, MusicVolume(), 0);
		Tap(620, 360);
		assertEquals(0.4f, Played(CLICK), 0.001f);
	}

	@Test
	public void TheMenuStopsEveryLoopAndPlaysItsMusic() throws Exception {
		PlayGame();
		game.InitializeRaceFeature();
		Wait(3000);
		assertTrue(Looping("sounds/crowd.ogg"));
		game.ReturnToMainMenu();
		Wait(3000);
		assertTrue(Pool().loops.isEmpty());
		assertEquals("music/featuremusic.ogg", Music());
	}
}
