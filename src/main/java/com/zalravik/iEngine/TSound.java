package com.zalravik.iEngine;

public class TSound {
	String path;
	boolean killed;

	public TSound(String path) {
		this.path = path;
	}

	public void Kill() {
		killed = true;
	}
}
