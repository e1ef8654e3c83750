/*
 * Checks the engine's firework effects in the running game: the credits sweep, the high-score
 * reveal, the big explosion on a new high score, and a timed emitter. WaitFor polls a condition
 * frame by frame, and SweepRows samples rows while a fireworks window lives. Opacity reads a
 * window's private alpha, and Shot renders the app view to pixels. Each sweep test first waits for
 * its fireworks window to be adopted as a child, then counts until the window removes itself, so
 * the fireworks' own removal is what ends the count.
 */
package com.zalravik.Gallop4Gold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TWindow;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

public class FireworksTest extends AppTest {
	/**
	 * Polls done once per engine frame until it holds or ms has passed, then checks once more, so
	 * a condition met during the last wait still counts. If the frame delay were 25 ms, a 3000 ms
	 * limit would allow at most 120 waits.
	 */
	boolean WaitFor(BooleanSupplier done, int ms) {
		for (int t = 0; t < ms && !done.getAsBoolean(); t += SECore.FRAME_DELAY)
			Wait(SECore.FRAME_DELAY);
		return done.getAsBoolean();
	}

	/** Counts the rows shown, frame by frame, while the line of sparks lives: one more row at a time. */
	int SweepRows(CSEFireworks fire, BooleanSupplier[] rows) {
		int shown = 0;
		// Loops only while fire is a child of the engine, so the count ends when the fireworks
		// remove themselves. The 10000 ms assertion stops a sweep that never ends.
		for (int t = 0; SECore.IsChild(fire); t += SECore.FRAME_DELAY) {
			assertTrue(t < 10000);
			int n = 0;
			for (BooleanSupplier row : rows)
				if (row.getAsBoolean()) n++;
			// Each frame may reveal at most one new row and may never hide one. With 4 names the
			// counts may run 0,0,1,2,2,3,4, but a jump from 1 to 3, or a drop, fails.
			assertTrue(n == shown || n == shown + 1);
			shown = n;
			Wait(SECore.FRAME_DELAY);
		}
		return shown;
	}

	/**
	 * Reads the private colorA float of CSEWindow by reflection. The high-score sweep treats a
	 * label as shown only when this is exactly 1.
	 */
	static float Opacity(CSEWindow w) throws Exception {
		Field a = CSEWindow.class.getDeclaredField("colorA");
		a.setAccessible(true);
		return a.getFloat(w);
	}

	@Test
	public void CreditsSweepTheNamesPageByPageAndTheCloseAreaClosesThem() throws Exception {
		// Two categories of 4 and 2 names are set before the click. The first page therefore fills
		// rows 0..3 and the second fills rows 0..1 of the same labels.
		game.CategoryCount = 2;
		game.NamesCount = new int[] { 4, 2 };
		game.CreditsNames = new String[][] { { "Made by", "Ann", "Bob", "Cid" }, { "Thanks", "Dan" } };
		game.CreditsClick();
		assertTrue(WaitFor(() -> game.CreditsTimer != null, 3000));
		CSELabel[] l = game.CreditsNamesLabels;
		// All 15 labels are watched, not just the used ones. A stray row lighting up beyond the
		// names would push the count above 4 or 2.
		BooleanSupplier[] rows = new BooleanSupplier[15];
		for (int i = 0; i < 15; i++) {
			CSELabel row = l[i];
			rows[i] = () -> row.IsEnabled();
		}
		assertTrue(WaitFor(() -> SECore.IsChild(game.CreditsFireworks), 3000));
		assertEquals(4, SweepRows(game.CreditsFireworks, rows));
		assertEquals("Made by", Text(l[0]));
		assertEquals("Cid", Text(l[3]));
		// The lambda reads CreditsFireworks again on each call, so it finds the new fireworks
		// window made for the second page.
		assertTrue(WaitFor(() -> SECore.IsChild(game.CreditsFireworks), 5000));
		assertEquals(2, SweepRows(game.CreditsFireworks, rows));
		assertEquals("Thanks", Text(l[0]));
		assertEquals("Dan", Text(l[1]));
		TPoint at = game.CreditsScreen.GetWindowPos();
		// Tapped twice at a fixed offset from the credits window. Only after the second tap must
		// both the screen and its timer be null.
		Tap(at.x + 300, at.y + 456);
		Tap(at.x + 300, at.y + 456);
		assertNull(game.CreditsScreen);
		assertNull(game.CreditsTimer);
	}

	@Test
	public void HighScoresSweepRevealsTheRowsOneByOne() throws Exception {
		Tap(600, 455);
		assertTrue(WaitFor(() -> game.scoreRevealer != null, 3000));
		BooleanSupplier[] rows = new BooleanSupplier[SlotsGame.MAX_PLAYERS];
		for (int i = 0; i < SlotsGame.MAX_PLAYERS; i++) {
			CSELabel row = game.ScoreLabels[i];
			// The lambda cannot throw the checked reflection exception, so it wraps it in a
			// RuntimeException, which fails the test.
			rows[i] = () -> { try { return Opacity(row) == 1; } catch (Exception e) { throw new RuntimeException(e); } };
		}
		assertEquals(10, SweepRows(game.scoreRevealer, rows));
	}

	/**
	 * Draws the app view into a new ARGB bitmap of the view's size and returns its width*height
	 * pixels row by row, so two frames can be compared pixel by pixel.
	 */
	int[] Shot() {
		View v = AppView.GetInstance();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	@Test
	public void TheBigExplosionShowsAndClearsItself() {
		Tap(600, 260);
		Wait(4000);
		// Winnings of 600000 are set before the high-score dialog is triggered, and the dialog
		// must then start exactly one fireworks window under the screen.
		game.Winnings.value = 600000;
		game.TriggerNewHighscoreDialog();
		ArrayList<CSEFireworks> found = new ArrayList<>();
		CSEWindowSpider spider = new CSEWindowSpider();
		spider.OnProcess = new SECore.CSEWindowEvent() {
			@Override
			public void Process(TWindow w, Object caller) {
				if (w instanceof CSEFireworks) found.add((CSEFireworks) w);
			}
		};
		// The spider visits the screen's children and collects every CSEFireworks it meets.
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false);
		assertEquals(1, found.size());
		Wait(1000);
		// The first shot is taken 1 s in, while the explosion is still a child. The second is
		// taken 3 s later, after it has removed itself.
		int[] with = Shot();
		assertTrue(SECore.IsChild(found.get(0)));
		Wait(3000);
		assertFalse(SECore.IsChild(found.get(0)));
		int[] without = Shot();
		int changed = 0;
		for (int i = 0; i < with.length; i++)
			if (with[i] != without[i]) changed++;
		// More than 5000 differing pixels between the two shots shows that the explosion drew
		// something and that its drawing went away with it.
		assertTrue(changed > 5000);
	}

	@Test
	public void AnEmitterStopsWhenItsLifetimeEndsAndItsFireworksRemoveThemselves() {
		CSEFireworks f = new CSEFireworks();
		SECore.AdoptChild(f);
		CSEEmitter timed = new CSEEmitter();
		// The emitter lives 400 ms and each particle 200 ms, so the last particles are gone by
		// about 600 ms. At 500 ms the fireworks must still be a child, and by 800 ms they must
		// have removed themselves.
		timed.SetLifetime(400);
		timed.SetParticleLifetime(200);
		timed.SetMaxParticles(50);
		timed.SetBurstCount(1);
		f.AddEmitter(timed);
		Wait(500);
		assertTrue(SECore.IsChild(f));
		Wait(300);
		assertFalse(SECore.IsChild(f));
	}
}
