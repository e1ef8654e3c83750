package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TVec2;

public class CSEEmitter {
	public enum EmitterType {
		EmitterType_Point,
		EmitterType_Shape
	}

	public enum TrajectoryType {
		Trajectory_None,
		Trajectory_Straight
	}

	EmitterType emitterType = EmitterType.EmitterType_Point;
	CSEShape shape;
	float power, speed;
	TVec2 position = new TVec2(0, 0);
	TVec2 direction = new TVec2(0, 0);
	CSETexture particleImage;
	float particleSize, particleSizeVariation;
	float particleLifetime, particleLifetimeVariation;
	float[] particleColor = { 1, 1, 1, 1 };
	float[] particleColorVariation = { 0, 0, 0, 0 };
	float lifetime;
	int maxParticles, burstCount;
	boolean singleShot;
	float pathSpeed;
	SECore.CSEEmitterEvent onTrajectoryStep;
	int currentTrajectoryStep;
	TrajectoryType trajectoryType = TrajectoryType.Trajectory_None;
	boolean dying;

	public CSEEmitter() {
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
		this.position = position;
	}

	public void SetParticleImage(CSETexture texture) {
		particleImage = texture;
	}

	public void SetParticleSize(float size) {
		particleSize = size;
	}

	public void SetParticleSizeVariation(float variation) {
		particleSizeVariation = variation;
	}

	public void SetParticleLifetimeVariation(float variation) {
		particleLifetimeVariation = variation;
	}

	public void SetParticleColor(float r, float g, float b, float a) {
		particleColor = new float[] { r, g, b, a };
	}

	public void SetParticleColorVariation(float r, float g, float b, float a) {
		particleColorVariation = new float[] { r, g, b, a };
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

	public void SetSingleShot() {
		singleShot = true;
	}

	public void SetDirection(TVec2 direction) {
		this.direction = direction;
	}

	public void SetPathSpeed(float speed) {
		pathSpeed = speed;
	}

	public void SetOnTrajectoryStep(SECore.CSEEmitterEvent event) {
		onTrajectoryStep = event;
	}

	public int GetCurrentTrajectoryStep() {
		return currentTrajectoryStep;
	}

	public void SetTrajectoryType(TrajectoryType type) {
		trajectoryType = type;
	}

	public void KillSlowly() {
		dying = true;
	}
}
