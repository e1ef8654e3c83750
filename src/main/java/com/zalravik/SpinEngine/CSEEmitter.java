/*
 * Drives a particle system one frame at a time. Update moves the emitter, emits up to burstCount
 * new particles within the maxParticles cap, then ages and moves every particle and drops the
 * expired ones. Emit places each particle at the position plus an optional shape offset, with a
 * random direction and speed and a varied size, life and colour. Render draws the survivors fading
 * with age, and IsDead tells the owning window when the emitter is stopped and empty.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

/**
 * Emits burstCount particles a frame (at most maxParticles alive) from its position, or from a random point of its shape,
 * until its lifetime ends, KillSlowly, or, single shot, maxParticles have left; it is dead once its particles are gone.
 * A particle flies off in a random direction at speed px/s, less a random part of it up to power (0..1), and fades out over its lifetime.
 * The emitter moves by direction px a frame (straight), or along a path (GenerateFire) at pathSpeed px/ms.
 * Colours are RGBA 0..1, variations in percent: size and lifetime of their value, colour of the full channel.
 */
public class CSEEmitter {
	public enum EmitterType { EmitterType_Point, EmitterType_Shape }

	public enum TrajectoryType { Trajectory_Straight, Trajectory_Path }

	static class Particle {
		/**
		 * Position is in px, velocity in px/s, and age and life in ms; color is packed ARGB and
		 * paint carries its tint.
		 */
		float x, y, vx, vy, size, age, life;
		int color;
		Paint paint;
	}

	EmitterType emitterType = EmitterType.EmitterType_Point;
	TrajectoryType trajectoryType = TrajectoryType.Trajectory_Straight;
	CSEShape shape;
	CSETexture image;
	TVec2 position = new TVec2(0, 0), direction = new TVec2(0, 0);
	float power, speed, lifetime, age;
	float size, sizeVariation, particleLifetime, lifetimeVariation;
	float[] color = { 1, 1, 1, 1 }, colorVariation = { 0, 0, 0, 0 };
	int maxParticles, burstCount, emitted;
	boolean singleShot, stopped;
	/**
	 * Path state: the start point and total offset, the number of steps, the next step to fire and
	 * the one last fired, and the distance covered.
	 */
	TVec2 pathStart, travel;
	int steps, nextStep, currentStep;
	float pathSpeed, travelled;
	SECore.CSEEmitterEvent onTrajectoryStep;
	final ArrayList<Particle> particles = new ArrayList<>();

	public CSEEmitter() {}

	/** One frame: moves (firing the trajectory steps reached), emits, ages the particles. */
	void Update() {
		// Each Update is one fixed frame of SECore.FRAME_DELAY ms, not measured time.
		float dt = SECore.FRAME_DELAY;
		if (trajectoryType == TrajectoryType.Trajectory_Path) {
			// A zero-length travel counts as fully travelled, which avoids dividing by zero.
			float length = (float)Math.hypot(travel.x, travel.y), f = length > 0 ? travelled / length : 1;
			position = new TVec2(pathStart.x + travel.x * f, pathStart.y + travel.y * f);
			// A step fires once travelled reaches its k/steps share of the length, and the loop
			// lets several fire in one frame. With length 300 and 3 steps, steps 0, 1 and 2 fire
			// at 0, 100 and 200 px.
			while (nextStep < steps && travelled >= length * nextStep / steps) {
				currentStep = nextStep++;
				if (onTrajectoryStep != null) onTrajectoryStep.Process(this);
			}
			// travelled is advanced after placing, so the first frame draws at the start; it is
			// capped at the full length.
			travelled = Math.min(length, travelled + pathSpeed * dt);
		}
		else position = new TVec2(position.x + direction.x, position.y + direction.y);
		age += dt;
		// A lifetime of 0 or less means no time limit.
		if (lifetime > 0 && age >= lifetime) stopped = true;
		if (!stopped) {
			// The cap counts live particles, so new ones fill in as old ones die.
			int n = Math.min(burstCount, maxParticles - particles.size());
			// Single shot also caps the total emitted since SetSingleShot.
			if (singleShot) n = Math.min(n, maxParticles - emitted);
			for (int i = 0; i < n; i++)
				Emit();
			if (singleShot && emitted >= maxParticles) stopped = true;
		}
		// The loop runs backwards so removing index i does not skip the next particle.
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle p = particles.get(i);
			p.age += dt;
			if (p.age >= p.life) particles.remove(i);
			else {
				// Velocity is per second and dt is in ms, hence the / 1000; 150 px/s over a 16 ms
				// frame moves 2.4 px.
				p.x += p.vx * dt / 1000;
				p.y += p.vy * dt / 1000;
			}
		}
	}

	void Emit() {
		Particle p = new Particle();
		// In point mode, or without a shape, the particle starts exactly at the emitter position.
		TVec2 at = emitterType == EmitterType.EmitterType_Shape && shape != null ? shape.RandomPoint() : new TVec2(0, 0);
		p.x = position.x + at.x;
		p.y = position.y + at.y;
		double angle = SECore.RANDOM((float)(2 * Math.PI));
		float v = speed * (1 - SECore.RANDOM(power));
		p.vx = (float)Math.cos(angle) * v;
		p.vy = (float)Math.sin(angle) * v;
		// Size and life vary by their percentage either way, so size 16 at 30% falls between about
		// 11.2 and 20.8.
		p.size = Vary(size, size * sizeVariation / 100);
		p.life = Vary(particleLifetime, particleLifetime * lifetimeVariation / 100);
		float[] c = new float[4];
		for (int i = 0; i < 4; i++)
			c[i] = Math.max(0, Math.min(1, Vary(color[i], colorVariation[i] / 100)));
		p.color = Color.argb(c[3], c[0], c[1], c[2]);
		p.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// Only non-white particles get a multiply filter. Its alpha byte is forced on, and the
		// fade comes from setAlpha in Render.
		if (c[0] < 1 || c[1] < 1 || c[2] < 1) p.paint.setColorFilter(new LightingColorFilter(p.color | 0xff000000, 0));
		particles.add(p);
		emitted++;
	}

	static float Vary(float value, float by) {
		return value + by * (SECore.RANDOM(2) - 1);
	}

	/** Draws the particles in the fireworks window's coordinates, each image stretched to its size and fading with age. */
	void Render(Canvas canvas, float alpha) {
		if (image == null || image.bitmap == null) return;
		for (Particle p : particles) {
			// Alpha falls linearly from the particle's own alpha to 0 over its life and is scaled
			// by the window alpha.
			p.paint.setAlpha((int)(Color.alpha(p.color) * alpha * (1 - p.age / p.life)));
			canvas.drawBitmap(image.bitmap, null, new RectF(p.x - p.size / 2, p.y - p.size / 2, p.x + p.size / 2, p.y + p.size / 2), p.paint);
		}
	}

	boolean IsDead() {
		// A stopped emitter stays alive until its last particle expires, so KillSlowly lets the
		// particles finish.
		return stopped && particles.isEmpty();
	}

	/** Makes the emitter travel by travel from its position, firing its trajectory step at each of steps equal parts of the way. */
	void SetPath(TVec2 travel, int steps) {
		trajectoryType = TrajectoryType.Trajectory_Path;
		// The path starts at the position at the time of this call. Update replaces position
		// instead of changing it, so pathStart keeps that start.
		pathStart = position;
		this.travel = travel;
		this.steps = steps;
	}

	public void SetEmitterType(EmitterType type) {
		emitterType = type;
	}

	public void SetEmissionShape(CSEShape shape) {
		this.shape = shape;
	}

	public void SetPower(float power) {
		this.power = power;
	}

	public void SetSpeed(float speed) {
		this.speed = speed;
	}

	public void SetPosition(TVec2 position) {
		// Copied, so later changes to the caller's vector do not move the emitter.
		this.position = new TVec2(position.x, position.y);
	}

	public void SetParticleImage(CSETexture texture) {
		image = texture;
	}

	public void SetParticleSize(float size) {
		this.size = size;
	}

	public void SetParticleSizeVariation(float percent) {
		sizeVariation = percent;
	}

	public void SetParticleLifetimeVariation(float percent) {
		lifetimeVariation = percent;
	}

	public void SetParticleColor(float r, float g, float b, float a) {
		color = new float[] { r, g, b, a };
	}

	public void SetParticleColorVariation(float r, float g, float b, float a) {
		colorVariation = new float[] { r, g, b, a };
	}

	public void SetLifetime(float ms) {
		lifetime = ms;
	}

	public float GetLifetime() {
		return lifetime;
	}

	public void SetParticleLifetime(float ms) {
		particleLifetime = ms;
	}

	public void SetMaxParticles(int max) {
		maxParticles = max;
	}

	public void SetBurstCount(int count) {
		burstCount = count;
	}

	/** From now on the emitter lets out maxParticles more, then stops. */
	public void SetSingleShot() {
		singleShot = true;
		// Resetting the count means earlier emissions do not count against the shot.
		emitted = 0;
	}

	public void SetDirection(TVec2 direction) {
		this.direction = direction;
	}

	public void SetPathSpeed(float pxPerMs) {
		pathSpeed = pxPerMs;
	}

	public void SetOnTrajectoryStep(SECore.CSEEmitterEvent event) {
		onTrajectoryStep = event;
	}

	public int GetCurrentTrajectoryStep() {
		return currentStep;
	}

	public void SetTrajectoryType(TrajectoryType type) {
		trajectoryType = type;
	}

	public void KillSlowly() {
		// Only stops new particles; existing ones live out their life.
		stopped = true;
	}
}
