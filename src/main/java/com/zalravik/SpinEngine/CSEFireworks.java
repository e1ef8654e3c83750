package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

public class CSEFireworks extends CSEWindow {
	ArrayList<CSEEmitter> emitters = new ArrayList<CSEEmitter>();

	public CSEFireworks() {
	}

	public void AddEmitter(CSEEmitter emitter) {
		emitters.add(emitter);
	}

	public CSEEmitter GenerateFire(TVec2 origin, TVec2 left, TVec2 right, float size, CSETexture texture, TVec2 direction, TVec2 travel, int steps) {
		CSEEmitter emitter = new CSEEmitter();
		emitter.SetPosition(origin);
		emitter.SetParticleImage(texture);
		emitter.SetParticleSize(size);
		emitter.SetDirection(direction);
		AddEmitter(emitter);
		return emitter;
	}

	public CSEEmitter GenerateFireworks(TVec2 position, CSETexture star, CSETexture particle, CSETexture star2, CSETexture sparks, String endSound) {
		CSEEmitter emitter = new CSEEmitter();
		emitter.SetPosition(position);
		emitter.SetParticleImage(particle);
		AddEmitter(emitter);
		return emitter;
	}

	public CSEEmitter GenerateFireworks(TVec2 position, CSETexture star, CSETexture particle, CSETexture star2, CSETexture sparks) {
		return GenerateFireworks(position, star, particle, star2, sparks, null);
	}
}
