/*
 * Runs the app under Robolectric on an 800x600 landscape screen and plays a text script, one
 * command per line, writing screenshots and copied files to the output folder. run strips comments
 * and blank lines, starts the activity before the first command that is not put, and hands each
 * split line to Play. Script coordinates are in 800x600 units and are scaled to the view's real
 * size. All waiting advances the main looper's clock instead of sleeping. The LoadingFrames shadow
 * and the Engine reflector let it capture frames during startup and reseed the engine's random
 * numbers.
 */
package com.zalravik.Gallop4Gold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The program's start: does the device's part and plays a script, one command a line.
 * mvn -q test -Dtest=Launcher -Dscript=examples/start.txt -Dout=target/run
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp-land-mdpi", instrumentedPackages = "com.zalravik.SpinEngine", shadows = {Launcher.LoadingFrames.class, AssetSounds.class, AssetSounds.Player.class})
public class Launcher {
	/** Keeps every 20th frame that the engine presents while it loads, as loading-N.png. */
	@Implements(SECore.class)
	public static class LoadingFrames {
		/**
		 * Set only while Start builds the activity, so frames are kept during loading and never
		 * afterwards.
		 */
		static File out;
		/**
		 * Counts every ForceDraw since the class was loaded, across restarts too.
		 */
		static int frames;

		@Implementation
		protected static void ForceDraw() throws Exception {
			// The engine's real ForceDraw runs first through the Direct reflector, so the shot
			// shows the frame just drawn.
			reflector(Engine.class).ForceDraw();
			// Saves frames 0, 20, 40 and so on, named after the increment by frames/20. Frame 0
			// writes loading-0 (1/20 is 0), and frame 20 writes loading-1 (21/20 is 1).
			if (out != null && frames++ % 20 == 0)
				Shot(new File(out, "loading-" + frames / 20 + ".png"));
		}
	}

	// Reflector that reaches SECore's real ForceDraw past the shadow, and its private static
	// random field.
	@ForType(SECore.class)
	interface Engine {
		@Static @Direct
		void ForceDraw();

		@Static @Accessor("random")
		Random getRandom();
	}

	ActivityController<Gallop4Gold> controller;
	File out;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		out = new File(System.getProperty("out", "target/run"));
		out.mkdirs();
		// The script and output paths come from -Dscript and -Dout, with the defaults shown.
		List<String> script = Files.readAllLines(new File(System.getProperty("script", "examples/start.txt")).toPath());
		AssetSounds.Register();
		for (String line : script) {
			// Everything from # to the end of the line is dropped, then the rest is split on
			// whitespace. For example, "tap 10 20 # ok" becomes tap, 10, 20.
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			String[] c = line.split("\\s+");
			// Files put before the first other command are there when the app starts.
			if (controller == null && !c[0].equals("put"))
				Start();
			System.out.println("> " + line);
			Play(c);
		}
	}

	// setup runs the whole startup, so LoadingFrames.out is set only around it.
	void Start() {
		LoadingFrames.out = out;
		controller = Robolectric.buildActivity(Gallop4Gold.class).setup();
		LoadingFrames.out = null;
	}

	void Play(String[] c) throws Exception {
		switch (c[0]) {
		case "wait": Wait(Integer.parseInt(c[1])); break;
		// Press and release at the same point 50 ms apart, then another 50 ms.
		case "tap": Touch(MotionEvent.ACTION_DOWN, c[1], c[2]); Wait(50); Touch(MotionEvent.ACTION_UP, c[1], c[2]); Wait(50); break;
		case "drag":
			Touch(MotionEvent.ACTION_DOWN, c[1], c[2]);
			// Ten moves, 20 ms apart, at tenths of the way from the start point to the end point,
			// then the release at the end point.
			for (int i = 1; i <= 10; i++) {
				Wait(20);
				Touch(MotionEvent.ACTION_MOVE, Between(c[1], c[3], i), Between(c[2], c[4], i));
			}
			Touch(MotionEvent.ACTION_UP, c[3], c[4]); Wait(50); break;
		case "back":
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			Wait(50); break;
		// Pauses and resumes the activity, with 50 ms after each.
		case "pause": controller.pause(); Wait(50); controller.resume(); Wait(50); break;
		case "restart":
			controller.get().finish();
			controller.pause().stop().destroy();
			Wait(50);
			// The controller is replaced, so later commands act on the new activity.
			controller = Robolectric.buildActivity(Gallop4Gold.class).setup();
			break;
		case "shot": Shot(new File(out, c[1] + ".png")); break;
		case "texts": Texts(TPlatform.GetInstance().GetWindowManager().GetScreen(), 0, 0); break;
		case "seed": reflector(Engine.class).getRandom().setSeed(Long.parseLong(c[1])); break;
		// put copies into the application's files directory under the file's own name, which works
		// before any activity exists. get reads from the running activity's files directory, so
		// the app must already be started.
		case "put": Files.copy(new File(c[1]).toPath(), new File(RuntimeEnvironment.getApplication().getFilesDir(), new File(c[1]).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING); break;
		case "get": Files.copy(new File(controller.get().getFilesDir(), c[1]).toPath(), new File(out, c[1]).toPath(), StandardCopyOption.REPLACE_EXISTING); break;
		default: throw new IllegalArgumentException("unknown command " + c[0]);
		}
	}

	static String Between(String a, String b, int i) {
		// Linear step i of 10. For example, from 100 to 200, i = 3 gives "130.0".
		return String.valueOf(Float.parseFloat(a) + (Float.parseFloat(b) - Float.parseFloat(a)) * i / 10);
	}

	void Wait(long ms) {
		// Runs what falls due on the main looper as its clock moves ms forward, without real
		// sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void Touch(int action, String x, String y) {
		View v = AppView.GetInstance();
		// Script coordinates are in an 800x600 space. On a view 1600 wide, x 100 becomes 200.
		float sx = v.getWidth() / 800f, sy = v.getHeight() / 600f;
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the trailing 0 is the meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(x) * sx, Float.parseFloat(y) * sy, 0);
		v.dispatchTouchEvent(e);
		// Recycled after dispatch because obtain takes events from a pool.
		e.recycle();
	}

	static void Shot(File f) throws Exception {
		View v = AppView.GetInstance();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("  " + f);
	}

	/** Walks the engine's window tree (test code reads its fields by reflection). */
	static void Texts(TWindow w, int x, int y) throws Exception {
		// A disabled window hides its whole subtree. x and y are summed down the tree to give
		// screen positions.
		if (!Field("enabled").getBoolean(w))
			return;
		x += Field("x").getInt(w);
		y += Field("y").getInt(w);
		if (w instanceof CSELabel) {
			Method text = CSELabel.class.getDeclaredMethod("GetText");
			text.setAccessible(true);
			String caption = (String) text.invoke(w);
			// Null and empty captions are skipped, and newlines are escaped to keep one output
			// line per label.
			if (caption != null && !caption.isEmpty())
				System.out.println("  \"" + caption.replace("\n", "\\n") + "\" at " + x + "," + y + " " + Field("width").get(w) + "x" + Field("height").get(w));
		}
		// Walks a copy of the children list, so any change to the list during the walk does not
		// disturb the loop.
		for (Object c : new ArrayList<>((List<?>) Field("children").get(w)))
			Texts((TWindow) c, x, y);
	}

	// Fields are looked up on CSEWindow itself, so they must be declared there and not in a
	// subclass.
	static java.lang.reflect.Field Field(String name) throws Exception {
		java.lang.reflect.Field f = CSEWindow.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
