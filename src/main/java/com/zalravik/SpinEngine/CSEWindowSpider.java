/*
 * Pairs a callback with the caller object that ForEachChild passes to it for every visited window.
 */
package com.zalravik.SpinEngine;

public class CSEWindowSpider {
	public Object Caller;
	public SECore.CSEWindowEvent OnProcess;

	public CSEWindowSpider() {
	}
}
