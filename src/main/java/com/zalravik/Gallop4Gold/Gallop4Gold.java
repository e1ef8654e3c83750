/*
 * Hands the engine a 480 by 320 setup with load and unload events; loading builds and prepares a
 * SlotsGame, and unloading releases it and clears the field.
 */
package com.zalravik.Gallop4Gold;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.TPlatform;

public class Gallop4Gold extends AppDelegate {

	SlotsGame game = null;
	
	void LoadingProc() {
    	game = new SlotsGame();
		game.LoadOptionsData();
    	game.LoadingProc();
    }
    
    void UnloadingProc() {
    	// Needs an earlier LoadingProc to have set game, or this call throws a
    	// NullPointerException.
    	game.UnloadingProc();
		game = null;
    }
    
    @Override
    public void Main(TPlatform platform) {
		SECore.Initialize(platform, "Gallop 4 Gold", 480, 320, true, new load(), new unload());
    }

	class load extends SECore.CSEEvent {
		@Override
		public void Process() {
			LoadingProc();
		}
	}

	class unload extends SECore.CSEEvent {
		@Override
		public void Process() {
			UnloadingProc();
		}
	}

}
