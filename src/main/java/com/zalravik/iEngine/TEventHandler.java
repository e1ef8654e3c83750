/*
 * A callback the engine runs through Process, such as the swipe handler.
 */
package com.zalravik.iEngine;

public abstract class TEventHandler {
	public abstract void Process();
}
