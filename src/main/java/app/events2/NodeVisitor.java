package app.events2;

import app.graphics.Batch;
import widget.Widget;

/**
 * A node's settings object: bound to the batch it draws with, and attached to the widget that
 * hosts it (null detaches it from its last host).
 */
public interface NodeVisitor extends widget.EventBus {
	void bind(Batch batch);

	void attach(Widget widget);
}
