/*
 * Forwards touch events to a list of gesture listeners: reset and onPointer call each registered
 * listener in list order, and getType reports the touch device type.
 */
package app.android;

import app.collect.ObjectList;
import app.input.GestureListener;
import app.input.TouchDevice;
import app.model.TaggedValue;

public final class CompositeListener implements TouchDevice, GestureListener {


	public final ObjectList<GestureListener> listeners;


	public CompositeListener() {
		listeners = new ObjectList<GestureListener>(4, true);
	}

	@Override
	public final TaggedValue getType() {
		return TOUCH_TYPE;
	}

	@Override
	public final void reset() {
		var ls = listeners;
		int i = 0;
		// The size is read again on each pass, so a listener added at the end during dispatch is
		// also called.
		while (i < ls.size()) {
			ls.get(i++).reset();
		}
	}

	@Override
	public final void onPointer(int pointerId, boolean isDown, float pressure, int x, int y) {
		var ls = listeners;
		int i = 0;
		while (i < ls.size()) {
			ls.get(i++).onPointer(pointerId, isDown, pressure, x, y);
		}
	}

}
