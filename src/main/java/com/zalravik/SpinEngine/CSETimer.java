/*
 * An invisible window that runs its tick event from the frame loop whenever at least interval has
 * passed on the platform timer. It fires at most once per frame and skips missed intervals rather
 * than catching up.
 */
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPlatform;

public class CSETimer extends CSEWindow {
	SECore.CSEEvent onTick;
	int interval = SECore.FRAME_DELAY;
	long last = -1;

	public CSETimer() {}

	@Override
	public void Update() {
		long now = TPlatform.GetInstance().Timer();
		if (last < 0) last = now;
		if (now - last >= interval) {
			last = now;
			if (onTick != null) onTick.Process();
		}
		super.Update();
	}

	@Override
	public void Enable() {
		// A re-enabled timer starts a fresh interval instead of firing at once for the time it was
		// off.
		if (!enabled) last = -1;
		super.Enable();
	}

	public void SetOnTickEvent(SECore.CSEEvent e) {
		onTick = e;
	}

	public void SetInterval(int ms) {
		interval = ms;
	}
}
