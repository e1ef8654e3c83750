/*
 * Robolectric shadows that let the game's SoundPool and MediaPlayer work with the sound assets.
 * Register maps each asset's file offset to its path, so any file descriptor given to the pool or
 * a player can be named. _load then marks a sample ready on a later main-looper turn, and _play
 * returns 0 until that happens. Playing loops are kept by stream number until stop, and the player
 * shadow keeps a looping track from queuing the same event twice.
 */
package com.zalravik.Gallop4Gold;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.HashSet;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's SoundPool and MediaPlayer told about the sound assets: a sample loaded from an asset
 * is known by its path and ready a moment later, as on a device; loops playing are kept by stream.
 */
@Implements(SoundPool.class)
public class AssetSounds extends ShadowSoundPool {
	/**
	 * Keyed by the start offset that openFd reports; the transform and _load both use it to name a
	 * descriptor.
	 */
	static final HashMap<Long, String> assets = new HashMap<>();
	/**
	 * samples maps a loaded sound id to its path; loops maps a stream number to the path of a
	 * looping sample still playing.
	 */
	final HashMap<Integer, String> samples = new HashMap<>(), loops = new HashMap<>();
	final HashSet<Integer> ready = new HashSet<>();
	/**
	 * Count of streams started; each new stream is numbered one higher, so the first is 1 and 0
	 * stays free to mean failure.
	 */
	int streams;

	/** Registers every file under music/ and sounds/; the players know them by their asset path. */
	static void Register() throws Exception {
		AssetManager a = RuntimeEnvironment.getApplication().getAssets();
		// The transform turns a player's descriptor into the asset path for its offset, matching
		// the media info added below.
		DataSource.setFileDescriptorTransform((fd, offset) -> assets.get(offset));
		for (String dir : new String[] { "music", "sounds", "sounds/voice" })
			for (String name : a.list(dir))
				if (name.endsWith(".ogg"))
					try (AssetFileDescriptor afd = a.openFd(dir + "/" + name)) {
						assets.put(afd.getStartOffset(), dir + "/" + name);
						// Media info with a 10000 ms duration and no preparation delay lets a
						// MediaPlayer prepare and play the track.
						ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + name), new ShadowMediaPlayer.MediaInfo(10000, 0));
					}
	}

	@Implementation
	protected int _load(FileDescriptor fd, long offset, long length, int priority) {
		String path = assets.get(offset);
		// The base shadow's load by path gives the sound id and records the path for its load
		// notifications.
		int sound = load(path, priority);
		samples.put(sound, path);
		// Readiness comes on a later looper turn, so a play right after the load returns 0, as on
		// a device before loading ends.
		new Handler(Looper.getMainLooper()).post(() -> {
			ready.add(sound);
			notifyPathLoaded(path, true);
		});
		return sound;
	}

	@Implementation
	protected int _play(int sound, float left, float right, int priority, int loop, float rate, int playerIId) {
		// 0 is the stream number SoundPool gives when it cannot play.
		if (!ready.contains(sound)) return 0;
		super._play(sound, left, right, priority, loop, rate);
		// streams + 1 is the number returned just below.
		if (loop != 0) loops.put(streams + 1, samples.get(sound));
		return ++streams;
	}

	@Implementation
	protected void stop(int stream) {
		// Stopping only forgets the loop; stopping a one-shot stream changes nothing.
		loops.remove(stream);
	}

	/** Robolectric's player posts the next loop twice when a looping track ends; one is kept, or they double each loop. */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		/**
		 * Reads ShadowMediaPlayer's handler field through Robolectric's reflector.
		 */
		@ForType(ShadowMediaPlayer.class)
		interface Fields {
			@Accessor("handler")
			Handler getHandler();
		}

		@Override
		public void postEventDelayed(MediaEvent e, long delay) {
			// If an event for the same MediaEvent is already queued, the new post is dropped.
			if (!reflector(Fields.class, this).getHandler().hasMessages(MEDIA_EVENT, e))
				super.postEventDelayed(e, delay);
		}
	}
}
