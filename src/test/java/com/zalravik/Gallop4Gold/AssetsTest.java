/*
 * Checks the game's assets and texts against its source. It reads SlotsGame.java as text, gathers
 * every quoted asset path and every GET_STRING key, and adds the names the game builds at run
 * time. It then asserts that each asset opens with at least one byte and that each key has a text
 * of its own.
 */
package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

public class AssetsTest extends AppTest {
	static String Source() throws Exception {
		return new String(Files.readAllBytes(Paths.get("src/main/java/com/zalravik/Gallop4Gold/SlotsGame.java")));
	}

	@Test
	public void EveryAssetTheGameNamesOpens() throws Exception {
		List<String> paths = new ArrayList<>();
		// Matches quoted paths under graphics, sounds, music or fonts that end in an extension,
		// such as "sounds/bell.ogg".
		Matcher m = Pattern.compile("\"((graphics|sounds|music|fonts)/[^\"]+\\.\\w+)\"").matcher(Source());
		while (m.find())
			paths.add(m.group(1));
		for (int i = 1; i <= 5; i++)
			paths.add("sounds/s" + i + ".ogg");
		for (int i = 0; i <= 20; i++)
			paths.add("sounds/voice/" + i + ".ogg");
		paths.add("sounds/voice/30.ogg");
		paths.add("credits.xml");
		// The lower bound fails the test if the pattern stops matching the source, instead of
		// passing on an almost empty list.
		assertTrue(paths.size() > 150);
		for (String path : paths)
			try (InputStream in = activity.getAssets().open(path)) {
				assertTrue(path, in.read() >= 0);
			}
	}

	@Test
	public void EveryStringKeyHasItsText() throws Exception {
		List<String> keys = new ArrayList<>();
		Matcher m = Pattern.compile("GET_STRING\\(\"(\\w+)\"\\)").matcher(Source());
		while (m.find())
			keys.add(m.group(1));
		// Steps 1 to 36 except 16, which the tutorial test also passes over.
		for (int i = 1; i <= 36; i++)
			if (i != 16)
				keys.add("tutorial" + i);
		// As above, a small count means the pattern no longer matches.
		assertTrue(keys.size() > 60);
		// GET_STRING returning the key itself counts as a missing text.
		for (String key : keys)
			assertNotEquals(key, SECore.GET_STRING(key));
	}
}
