package com.zalravik.SpinEngine;

import java.util.ArrayList;

public class CSEShape {
	ArrayList<SECore.fSegment> segments = new ArrayList<SECore.fSegment>();

	public CSEShape() {
	}

	public void AddSegment(SECore.fSegment segment) {
		segments.add(segment);
	}
}
