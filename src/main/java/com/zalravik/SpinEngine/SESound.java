/*
 * Plays sound effects through one lazily built SoundPool and music through a single looping
 * MediaPlayer track, both from asset paths. Samples load once per path and their ids are cached.
 * Every playing effect and loop is tracked as a TSound so volume changes and StopAllSounds reach
 * them. Volumes run 0..100, and each channel's off switch is applied as volume 0.
 */
package com.zalravik.SpinEngine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TSound;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SESound {
	static final int STREAMS = 8;
	static SoundPool pool;
	static final HashMap<String, Integer> samples = new HashMap<>();
	/** The loops until they are stopped, and the latest effects (older ones have ended or lost their stream). */
	static final ArrayList<TSound> loops = new ArrayList<>(), effects = new ArrayList<>();
	static MediaPlayer player;
	static String music;
	static boolean soundsEnabled = true, musicEnabled = true;
	static int soundVolume = 100, musicVolume = 100;

	public static TSound PlaySoundFX(String path) {
		return PlaySoundFX(path, false, null);
	}

	public static TSound PlaySoundFX(String path, boolean loop, SECore.CSEEvent onEnd) {
		if (pool == null) {
			// Up to 8 sounds play at once.
			pool = new SoundPool.Builder().setMaxStreams(STREAMS).build();
			// A sample loads in the background: the effects asked for meanwhile start when it is ready.
			pool.setOnLoadCompleteListener((p, sound, status) -> {
				// Status 0 is a successful load; the loaded sample's id is passed to every tracked
				// sound.
				if (status == 0)
					for (TSound s : Sounds()) s.Play(sound, SoundVolume());
			});
		}
		Integer sound = samples.get(path);
		if (sound == null) {
			try (AssetFileDescriptor afd = AppView.GetInstance().getContext().getAssets().openFd(path)) {
				sound = pool.load(afd, 1);
			} catch (IOException e) {
				AppDelegate.LogError("missing sound " + path);
				// A missing file is cached as id 0, so its error is logged once per path.
				sound = 0;
			}
			samples.put(path, sound);
		}
		// Loop count -1 repeats until stopped, while 0 plays once.
		TSound s = new TSound(pool, sound, loop ? -1 : 0);
		s.Play(sound, SoundVolume());
		if (loop) loops.add(s);
		else effects.add(s);
		// Only the latest 8 effects are tracked; the oldest is forgotten, not stopped.
		if (effects.size() > STREAMS) effects.remove(0);
		return s;
	}

	public static void PlayMusic(String path) {
		// Asking for the track already playing leaves it running from where it is.
		if (path.equals(music)) return;
		// The old track stops before the new one is tried, so a missing file leaves silence.
		StopAllMusic();
		MediaPlayer p = new MediaPlayer();
		try (AssetFileDescriptor afd = AppView.GetInstance().getContext().getAssets().openFd(path)) {
			p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			p.setLooping(true);
			// Preparation is synchronous on the calling thread.
			p.prepare();
		} catch (IOException e) {
			AppDelegate.LogError("missing music " + path);
			p.release();
			return;
		}
		player = p;
		music = path;
		// Volume is applied before start, so switched-off music starts silent.
		SetMusicVolume(musicVolume);
		p.start();
	}

	public static void StopMusic(String path) {
		if (path.equals(music))
			StopAllMusic();
	}

	public static void StopAllMusic() {
		if (player != null) player.release();
		player = null;
		music = null;
	}

	public static void StopAllSounds() {
		for (TSound s : Sounds()) s.Kill();
		loops.clear();
		effects.clear();
	}

	public static void EnableSounds(boolean on) {
		soundsEnabled = on;
		SetSoundVolume(soundVolume);
	}

	public static void EnableMusic(boolean on) {
		musicEnabled = on;
		SetMusicVolume(musicVolume);
	}

	/** Switched off, a channel plays at volume 0 and keeps its volume for when it is switched on. */
	public static void SetSoundVolume(int volume) {
		soundVolume = volume;
		for (TSound s : Sounds()) s.SetVolume(SoundVolume());
	}

	public static void SetMusicVolume(int volume) {
		musicVolume = volume;
		// A volume of 75 becomes 0.75 on each channel.
		float v = musicEnabled ? volume / 100f : 0;
		if (player != null) player.setVolume(v, v);
	}

	static float SoundVolume() {
		return soundsEnabled ? soundVolume / 100f : 0;
	}

	static ArrayList<TSound> Sounds() {
		// Returns a combined copy, so callers may clear the lists while walking it.
		ArrayList<TSound> all = new ArrayList<>(loops);
		all.addAll(effects);
		return all;
	}

	/** Internal: the engine starts or quits: silence, free the pool and the player, full volume and switched on. */
	static void Release() {
		StopAllSounds();
		StopAllMusic();
		if (pool != null) pool.release();
		pool = null;
		samples.clear();
		soundsEnabled = musicEnabled = true;
		soundVolume = musicVolume = 100;
	}
}
