/*
 * A window that owns a list of particle emitters and updates and draws them inside its own
 * lifecycle. Each Update steps every emitter, and once none is alive it destroys the window
 * through SECore instead of running the base update. The Generate methods build preset emitters,
 * add them and return them so the caller can tune them further.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

/** A window of particle emitters, placed in its parent's coordinates; it detaches itself once all its emitters are dead. */
public class CSEFireworks extends CSEWindow {
	final ArrayList<CSEEmitter> emitters = new ArrayList<>();

	public CSEFireworks() {}

	@Override
	public void Update() {
		boolean alive = false;
		// The loop iterates over a copy, so emitters added during it, for example from a
		// trajectory step callback, do not break the iteration; they start on the next frame.
		for (CSEEmitter e : new ArrayList<>(emitters)) {
			e.Update();
			if (!e.IsDead()) alive = true;
		}
		// A window with no emitters also counts as dead, so emitters must be added before its
		// first Update.
		if (!alive) {
			SECore.DestroyGameWindow(this);
			// Returning skips the base Update on a destroyed window.
			return;
		}
		super.Update();
	}

	@Override
	public void Render(Canvas canvas, float alpha) {
		for (CSEEmitter e : emitters)
			e.Render(canvas, alpha);
		super.Render(canvas, alpha);
	}

	public void AddEmitter(CSEEmitter emitter) {
		emitters.add(emitter);
	}

	/** A line of sparks from origin+left to origin+right that travels by travel, firing its trajectory step at each of the steps. */
	public CSEEmitter GenerateFire(TVec2 origin, TVec2 left, TVec2 right, float size, CSETexture texture, TVec2 direction, TVec2 travel, int steps) {
		CSEEmitter e = new CSEEmitter();
		CSEShape line = new CSEShape();
		line.AddSegment(new SECore.fSegment(left, right));
		e.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Shape);
		e.SetEmissionShape(line);
		e.SetPosition(origin);
		e.SetParticleImage(texture);
		e.SetParticleSize(size);
		// Size varies by 30 percent, and speed 60 px/s with power 1 spreads the spark speeds.
		// Particle count and lifetime stay 0 unless the caller sets them on the returned emitter.
		e.SetParticleSizeVariation(30);
		e.SetSpeed(60);
		e.SetPower(1);
		e.SetDirection(direction);
		// SetPath reads the position set above, so it must come after SetPosition.
		e.SetPath(travel, steps);
		AddEmitter(e);
		return e;
	}

	public CSEEmitter GenerateFireworks(TVec2 position, CSETexture star, CSETexture particle, CSETexture star2, CSETexture sparks, String endSound) {
		CSEEmitter e = new CSEEmitter();
		e.SetPosition(position);
		e.SetParticleImage(particle);
		e.SetParticleSize(16);
		e.SetParticleLifetime(1500);
		e.SetSpeed(150);
		e.SetMaxParticles(100);
		// The burst equals the cap, so the single shot releases all 100 particles on the first
		// update and then stops.
		e.SetBurstCount(100);
		e.SetSingleShot();
		AddEmitter(e);
		return e;
	}

	public CSEEmitter GenerateFireworks(TVec2 position, CSETexture star, CSETexture particle, CSETexture star2, CSETexture sparks) {
		return GenerateFireworks(position, star, particle, star2, sparks, null);
	}
}
