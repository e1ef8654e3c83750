/*
 * One effect of a SoundPool, followed from construction to Kill. Play starts it on one stream,
 * SetVolume changes that stream, and Kill stops it and keeps it from ever starting.
 */
package com.zalravik.iEngine;

import android.media.SoundPool;

public class TSound {
	SoundPool pool;
	int sound, loop, stream;
	boolean killed;

	/** Internal: an effect of the pool, not started yet; loop -1 repeats it until Kill. */
	public TSound(SoundPool pool, int sound, int loop) {
		this.pool = pool;
		this.sound = sound;
		this.loop = loop;
	}

	/** Internal: starts the effect if it is of that sample and has neither started nor been killed; a loop outranks the effects for a stream. */
	public void Play(int sound, float volume) {
		// stream stays 0 when the pool cannot play, as before the sample has loaded, so a later
		// Play can still start it.
		if (sound == this.sound && stream == 0 && !killed)
			stream = pool.play(sound, volume, volume, loop != 0 ? 1 : 0, loop, 1);
	}

	/** Internal: the volume of the playing effect, 0 to 1. */
	public void SetVolume(float volume) {
		if (stream != 0 && !killed) pool.setVolume(stream, volume, volume);
	}

	public void Kill() {
		if (stream != 0 && !killed) pool.stop(stream);
		killed = true;
	}
}
