/*
 * Loads images from the app's assets on demand and keeps each path's result in a static map, so a
 * texture is decoded once and shared. Get serves single images, and PreloadAtlasContent loads
 * everything under graphics while reporting progress in fixed steps.
 */
package com.zalravik.SpinEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CSETexture {
	static final HashMap<String, CSETexture> cache = new HashMap<>();
	/** The picture, or null for an empty or missing texture. */
	Bitmap bitmap;

	public CSETexture() {}

	public static CSETexture Get(String path) {
		CSETexture t = cache.get(path);
		if (t != null) return t;
		t = new CSETexture();
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(path)) {
			// decodeStream returns null for unreadable image data, leaving the texture empty.
			t.bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing file still gets an empty texture cached below, so the error is logged once
			// per path and callers never receive null.
			AppDelegate.LogError("missing texture " + path);
		}
		cache.put(path, t);
		return t;
	}

	public static void PreloadAtlasContent(float step, SECore.CSEEvent onProgress) {
		// Exactly round(1/step) progress events always fire: step 0.1 over 4 files gives 2, 3, 2
		// and 3 events after the successive files.
		int calls = Math.round(1 / step), done = 0;
		String[] files;
		try {
			files = AppView.GetInstance().getContext().getAssets().list("graphics");
		} catch (IOException e) {
			// Without a listing, all progress events fire at once in the loop below.
			files = new String[0];
		}
		for (int i = 0; i < files.length; i++) {
			Get("graphics/" + files[i]);
			for (int target = (i + 1) * calls / files.length; done < target; done++)
				onProgress.Process();
		}
		for (; done < calls; done++)
			onProgress.Process();
	}

	/** The picture's width in pixels, 0 when empty. */
	public int GetWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	/** The picture's height in pixels, 0 when empty. */
	public int GetHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}
}
