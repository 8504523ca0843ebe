/*
 * Callback contract that draws into a batch and receives widget nodes.
 */
package app.events2;

import app.graphics.Batch;
import widget.Widget;

public interface Listener {
	void render(Batch batch);

	void handleNode(Widget node);
}
