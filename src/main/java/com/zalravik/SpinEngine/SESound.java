package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TSound;

public class SESound {
	static boolean soundsEnabled = true, musicEnabled = true;
	static int soundVolume = 100, musicVolume = 100;
	static String currentMusic;

	public static TSound PlaySoundFX(String path) {
		return new TSound(path);
	}

	public static TSound PlaySoundFX(String path, boolean loop, SECore.CSEEvent onEnd) {
		return new TSound(path);
	}

	public static void PlayMusic(String path) {
		currentMusic = path;
	}

	public static void StopMusic(String path) {
		if (path.equals(currentMusic))
			currentMusic = null;
	}

	public static void StopAllMusic() {
		currentMusic = null;
	}

	public static void StopAllSounds() {
	}

	public static void EnableSounds(boolean on) {
		soundsEnabled = on;
	}

	public static void EnableMusic(boolean on) {
		musicEnabled = on;
	}

	public static void SetSoundVolume(int volume) {
		soundVolume = volume;
	}

	public static void SetMusicVolume(int volume) {
		musicVolume = volume;
	}
}
