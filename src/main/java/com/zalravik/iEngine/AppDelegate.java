/*
 * Android activity base that builds the platform singleton and the content view, then hands
 * control to the subclass's Main. The lifecycle callbacks run the pause and back-key hooks set
 * through the static setters, and tell SECore when the app unloads or stops. The instance and
 * hooks are static and shared by the whole process, so onCreate clears the hooks before Main can
 * register new ones.
 */
package com.zalravik.iEngine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import com.zalravik.SpinEngine.SECore;

public abstract class AppDelegate extends Activity {
	static AppDelegate instance;
	static Runnable onPauseEvent, onBackKeyEvent;

	public static AppDelegate GetInstance() {
		return instance;
	}

	public static void LogError(String message) {
		Log.e("iEngine", message);
	}

	public static void SetOnPauseEvent(Runnable r) {
		onPauseEvent = r;
	}

	public static void SetOnBackKeyEvent(Runnable r) {
		onBackKeyEvent = r;
	}

	public abstract void Main(TPlatform platform);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		onPauseEvent = null;
		onBackKeyEvent = null;
		TPlatform.instance = new TPlatform();
		setContentView(R.layout.main);
		Main(TPlatform.instance);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause that comes from finishing runs no hook.
		if (onPauseEvent != null && !isFinishing()) onPauseEvent.run();
	}

	@Override
	public void onBackPressed() {
		if (onBackKeyEvent != null) onBackKeyEvent.run();
		else super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		if (instance == this) SECore.OnUnload();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			if (isFinishing()) SECore.OnUnload();
			SECore.OnStop();
		}
		super.onDestroy();
	}
}
