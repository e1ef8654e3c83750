/*
 * Static engine core running on the main looper. Initialize resets state and waits for
 * OnViewReady, which runs the load event and starts a frame loop that updates the window tree
 * every FRAME_DELAY ms and invalidates the view; the view's draw calls OnDraw to render. Touches
 * arrive through OnTouch and go to one window per gesture. Delayed one-shot events wait in
 * globalEvents and are run by GlobalTimer, itself a window under the screen. OnUnload and OnStop
 * end the loop.
 */
package com.zalravik.SpinEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class SECore {
	public static final int FRAME_DELAY = 20;
	public static CSETimer GlobalTimer;

	static CSEWindow screen;
	static CSEEvent onLoad, onUnload;
	static boolean loadPending, loaded, unloaded, paused;
	static final ArrayList<GlobalEvent> globalEvents = new ArrayList<>();
	static final Random random = new Random();
	static Handler handler;
	static long lastActivity;
	/**
	 * The window that took the current touch-down; it receives move and up events until the touch
	 * ends.
	 */
	static CSEWindow touched;
	static final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// Reposting before updating keeps a steady start-to-start period.
			handler.postDelayed(this, FRAME_DELAY);
			// While paused the screen still redraws, but nothing advances.
			if (!paused) screen.Update();
			AppView.GetInstance().invalidate();
		}
	};

	static class GlobalEvent {
		CSEEvent event;
		long time;
	}

	public static abstract class CSEEvent {
		public CSEEvent() {}
		public abstract void Process();
	}

	public static abstract class CSESymbolEvent {
		public abstract boolean Process(int apparitions, FloatPtr winnings);
	}

	public static abstract class CSEReelEvent {
		public abstract void Process(int reelID);
	}

	public static abstract class CSEAnimationEvent {
		public abstract void Process(int reelID, int rowID);
	}

	public static abstract class CSEMouseEvent {
		public abstract void Process(TPoint p, boolean handled);
	}

	public static abstract class CSEEmitterEvent {
		public abstract void Process(CSEEmitter emitter);
	}

	public static abstract class CSEWindowEvent {
		public abstract void Process(TWindow window, Object caller);
	}

	public static class FloatPtr {
		public float value;

		public FloatPtr(float value) { this.value = value; }
	}

	public static class LongPtr {
		public long value;

		public LongPtr() {}
	}

	public static class fSegment {
		public TVec2 a, b;

		public fSegment(TVec2 a, TVec2 b) { this.a = a; this.b = b; }
	}

	public static abstract class FncPointer<T> {
		@SuppressWarnings("unchecked")
		public T GetInstance() {
			try {
				Class<T> c = (Class<T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
				return c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void Initialize(TPlatform platform, String title, int w, int h, boolean flag, CSEEvent load, CSEEvent unload) {
		// Cancels a loop or pending load left by an earlier initialization.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		handler = new Handler(Looper.getMainLooper());
		screen = (CSEWindow)platform.GetWindowManager().GetScreen();
		screen.SetBounds(0, 0, SECoreRendering.designWidth, SECoreRendering.designHeight);
		globalEvents.clear();
		SESound.Release();
		onLoad = load;
		onUnload = unload;
		loaded = unloaded = paused = false;
		touched = null;
		lastActivity = SystemClock.uptimeMillis();
		GlobalTimer = new CSETimer();
		// The timer runs every frame at its default interval of FRAME_DELAY, so global events fire
		// with frame granularity.
		GlobalTimer.SetOnTickEvent(new CSEEvent() { @Override public void Process() { ProcessGlobalEvents(); } });
		AdoptChild(GlobalTimer);
		// Loading waits for OnViewReady, when the view has its size.
		loadPending = true;
	}

	/** Internal: the view has its size; runs the load event (once, posted) and starts the frame loop. */
	public static void OnViewReady() {
		if (!loadPending) return;
		loadPending = false;
		// Posting runs the load after the caller returns, and OnStop can still cancel it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Set before the load event so that draws during loading already render the tree.
				loaded = true;
				onLoad.Process();
				ForceDraw();
				handler.postDelayed(frame, FRAME_DELAY);
			}
		});
	}

	/** Internal: AppView.onDraw calls this; renders the window tree into the view's bitmap. */
	public static void OnDraw() {
		if (loaded) RenderFrame();
	}

	/** Internal: the activity is finishing; runs the unload event once, after load, and stops the loop. */
	public static void OnUnload() {
		// Unloading needs a finished load and happens only once.
		if (!loaded || unloaded) return;
		unloaded = true;
		handler.removeCallbacks(frame);
		onUnload.Process();
		SESound.Release();
	}

	/** Internal: the activity is destroyed; drops the pending load and stops the frame loop. */
	public static void OnStop() {
		if (handler != null) handler.removeCallbacksAndMessages(null);
		// A later OnViewReady then does nothing.
		loadPending = false;
	}

	/** Internal: a touch in design coordinates (MotionEvent action; a cancel ends the touch outside every window). */
	public static void OnTouch(int action, TPoint p) {
		if (!loaded || unloaded) return;
		ResetActivityTimer();
		if (action == MotionEvent.ACTION_DOWN) {
			// Each touch-down chooses a new target; if no window takes it, move and up events are
			// ignored until the next down.
			touched = null;
			CSEWindow modal = FindModal(screen);
			if (modal != null) {
				// HitTest expects points in the modal window's parent coordinates.
				TPoint a = modal.parent.AbsolutePos();
				touched = modal.HitTest(new TPoint(p.x - a.x, p.y - a.y));
			}
			else touched = screen.HitTest(p);
			return;
		}
		CSEWindow w = touched;
		if (w == null) return;
		TPoint a = w.AbsolutePos();
		TPoint local = new TPoint(p.x - a.x, p.y - a.y);
		if (action == MotionEvent.ACTION_MOVE) w.TouchMove(local);
		else {
			touched = null;
			// Any end other than a normal up, such as a cancel, reports a point far outside every
			// window, so it counts as a release elsewhere.
			w.TouchUp(action == MotionEvent.ACTION_UP ? local : new TPoint(-100000, -100000));
		}
	}

	static CSEWindow FindModal(CSEWindow w) {
		// Searches topmost first and depth-first, skipping disabled subtrees; the first modal
		// window found wins.
		for (int i = w.children.size() - 1; i >= 0; i--) {
			CSEWindow c = w.children.get(i);
			if (!c.enabled) continue;
			if (c.modal) return c;
			CSEWindow m = FindModal(c);
			if (m != null) return m;
		}
		return null;
	}

	static void RenderFrame() {
		TRenderer r = TRenderer.GetInstance();
		r.BeginDraw(true);
		Canvas canvas = r.GetCanvas();
		// Without a canvas the frame is skipped.
		if (canvas != null) screen.Render(canvas, 1);
		r.EndDraw(false);
	}

	static void ProcessGlobalEvents() {
		long now = TPlatform.GetInstance().Timer();
		// Rescans from the start after each event, since the event may register or clear events
		// while the list is being walked; each due event runs once and is removed.
		while (true) {
			GlobalEvent due = null;
			for (GlobalEvent g : globalEvents)
				if (g.time <= now) { due = g; break; }
			if (due == null) return;
			globalEvents.remove(due);
			due.event.Process();
		}
	}

	public static <T extends CSEWindow> T CREATE_GAME_WINDOW(String name, T w, boolean adopt) {
		w.name = name;
		// The window is attached to the screen on top of its other children; otherwise the caller
		// attaches it.
		if (adopt) AdoptChild(w);
		return w;
	}

	public static <T extends CSEWindow> T CREATE_ORPHAN_GAME_WINDOW(String name, T w) {
		w.name = name;
		return w;
	}

	public static void AdoptChild(CSEWindow w) {
		screen.AdoptChild(w);
	}

	public static void AdoptChild(CSEWindow w, boolean owned) {
		screen.AdoptChild(w);
	}

	public static void DestroyGameWindow(TWindow w) {
		if (w == null) return;
		CSEWindow c = (CSEWindow)w;
		// A touch inside the destroyed subtree is dropped so its move and up events reach no
		// detached window.
		if (touched != null && c.IsAncestorOf(touched)) touched = null;
		c.Destroy();
	}

	public static boolean IsChild(CSEWindow w) {
		// True when w, or one of its ancestors, is a direct child of the screen.
		for (CSEWindow p = w; p != null; p = p.parent)
			if (p.parent == screen) return true;
		return false;
	}

	public static void RegisterGlobalEvent(CSEEvent e, int delay, boolean repeat) {
		GlobalEvent g = new GlobalEvent();
		g.event = e;
		// Due time on the platform timer; the event runs on the first GlobalTimer tick at or after
		// it.
		g.time = TPlatform.GetInstance().Timer() + delay;
		globalEvents.add(g);
	}

	public static void EmptyGlobalEvents() {
		globalEvents.clear();
	}

	public static String GET_STRING(String key) {
		Context c = AppView.GetInstance().getContext();
		int id = c.getResources().getIdentifier(key, "string", c.getPackageName());
		// Looks up an Android string resource by name; with no such resource, the key itself is
		// returned.
		return id == 0 ? key : c.getString(id);
	}

	public static float RANDOM(float max) {
		float r = random.nextFloat() * max;
		// nextFloat() is below 1, but the product can round up to max, so it is pulled just below;
		// the result stays in [0,max) for positive max.
		return r >= max && max > 0 ? Math.nextDown(max) : r;
	}

	public static int mRANDOM() {
		// Range 0..Integer.MAX_VALUE-1.
		return random.nextInt(Integer.MAX_VALUE);
	}

	public static void ResetActivityTimer() {
		lastActivity = SystemClock.uptimeMillis();
	}

	public static long GetTimeSinceLastActivity() {
		return SystemClock.uptimeMillis() - lastActivity;
	}

	public static void ForceDraw() {
		RenderFrame();
		AppView.GetInstance().invalidate();
	}

	public static void Pause() {
		paused = !paused;
	}

	public static String FormatString(float v, int decimals) {
		// Uses US grouping and decimal point: 1234.5 with 2 decimals gives "1,234.50".
		return String.format(Locale.US, "%,." + decimals + "f", v);
	}

	public static String FormatStringInt(String digits) {
		int start = digits.startsWith("-") ? 1 : 0;
		StringBuilder s = new StringBuilder(digits);
		// Inserts commas from the right, never before a leading minus: "-1234567" gets commas at
		// index 5, then 2, giving "-1,234,567", while "-123" stays unchanged.
		for (int i = digits.length() - 3; i > start; i -= 3)
			s.insert(i, ',');
		return s.toString();
	}
}
