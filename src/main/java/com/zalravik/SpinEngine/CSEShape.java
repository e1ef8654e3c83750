/*
 * Holds line segments and picks random points on them for an emitter; each segment is chosen with
 * equal odds whatever its length.
 */
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TVec2;
import java.util.ArrayList;

/** An emission shape: segments, relative to the emitter's position. */
public class CSEShape {
	final ArrayList<SECore.fSegment> segments = new ArrayList<>();

	public CSEShape() {}

	public void AddSegment(SECore.fSegment segment) {
		segments.add(segment);
	}

	/** A random point on a random segment, or (0,0) without segments. */
	TVec2 RandomPoint() {
		if (segments.isEmpty()) return new TVec2(0, 0);
		// RANDOM stays below its bound, so the cast yields 0..size-1; f = 0.5 on (0,0)-(10,20)
		// gives (5,10).
		SECore.fSegment s = segments.get((int)SECore.RANDOM(segments.size()));
		float f = SECore.RANDOM(1);
		return new TVec2(s.a.x + (s.b.x - s.a.x) * f, s.a.y + (s.b.y - s.a.y) * f);
	}
}
