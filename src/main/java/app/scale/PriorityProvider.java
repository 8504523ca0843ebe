/*
 * A Canvas that also reports an integer priority.
 */
package app.scale;

import app.pixel.Canvas;

public interface PriorityProvider extends Canvas {

	public int getPriority();
	
}
