/*
 * Base of the Robolectric tests. Before each test it registers the sound assets, builds the
 * activity, takes the game singleton and lets a second of main-looper time pass. The helpers drive
 * the app only through the main looper and real touch and key events, so timers and animations
 * move forward only when a test calls Wait or Until. Touch helpers take design coordinates on an
 * 800 by 600 screen and scale them to the view's pixels.
 */
package com.zalravik.Gallop4Gold;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and plays it as a person would, in design coordinates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land-mdpi", shadows = {AssetSounds.class, AssetSounds.Player.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	ActivityController<Gallop4Gold> controller;
	Gallop4Gold activity;
	SlotsGame game;

	@Before
	public void Start() throws Exception {
		AssetSounds.Register();
		// setup takes the activity through create, start, resume and visible, so AppView is laid
		// out and has its frame.
		controller = Robolectric.buildActivity(Gallop4Gold.class).setup();
		activity = controller.get();
		game = SlotsGame.m;
		Wait(1000);
	}

	/** The activity is finished and destroyed; the app's files stay. */
	void Quit() {
		activity.finish();
		// finish comes first, so the pause sees isFinishing and runs no pause hook, and destroy
		// makes the engine unload.
		controller.pause().stop().destroy();
		Wait(50);
	}

	void Restart() throws Exception {
		Quit();
		// Start registers the assets again and builds a new activity, whose onCreate clears the
		// old hooks.
		Start();
	}

	void Wait(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Game time passes until cond holds (a minute at most). */
	void Until(BooleanSupplier cond) {
		// t counts simulated milliseconds; the assertion fails the test once a minute of game time
		// passes without cond holding.
		for (int t = 0; !cond.getAsBoolean(); t += SECore.FRAME_DELAY) {
			assertTrue(t < 60000);
			Wait(SECore.FRAME_DELAY);
		}
	}

	void Touch(int action, float x, float y) {
		View v = AppView.GetInstance();
		long now = SystemClock.uptimeMillis();
		// For example, design point (400, 300) on a 1600 by 1200 view becomes pixel (800, 600);
		// AppView scales it back.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * v.getWidth() / 800f, y * v.getHeight() / 600f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// Down and up 50 ms apart, each followed by a wait, so the game handles them in turn.
	void Tap(float x, float y) {
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Wait(50);
		Touch(MotionEvent.ACTION_UP, x, y);
		Wait(50);
	}

	void Back() {
		// A down and an up, as a key press delivers them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Wait(50);
	}

	/** The last spin paid amount on the first payline, as the game checks a landed spin. */
	void Win(float amount) {
		game.reelSet.GetPaylineInfo(0).PayAmount = amount;
		game.PaylineCheck();
	}

	static String Text(CSELabel label) throws Exception {
		// Found with getDeclaredMethod and made accessible, so it is reached whatever its access.
		Method text = CSELabel.class.getDeclaredMethod("GetText");
		text.setAccessible(true);
		return (String) text.invoke(label);
	}
}
