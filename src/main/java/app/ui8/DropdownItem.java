package app.ui8;

import app.advice.ScrollBarDelegate;
import app.advice.SpanLayout;
import widget.EventSink;
import app.model4.LinearLayout;
import widget.WidgetParent;

/**
 * An item layout placed inside a {@link TabContainer}; it reports that container's screen
 * position and parent as its own.
 */
public final class DropdownItem extends LinearLayout {

	public final TabContainer container;

	public DropdownItem (SpanLayout a, TabContainer app, int n) {
		super(a, ((ScrollBarDelegate)a.source).orientation, n);
		container = app;
	}
	
	@Override public final int getScreenX () {
		return container.getScreenX();
	}

	/** Change out the appearance. */
	@Override public final void attachTo (EventSink src) {
		ScrollBarDelegate own = (ScrollBarDelegate) container.getModel();
		// Rebuilds the layout from the container's model with the value 3, ignoring the given
		// source's own layout.
		replaceModel(src, new SpanLayout(own, 3));
	}

	@Override public final int getScreenY () {
		return container.getScreenY();
	}

	@Override public final WidgetParent getParent () { return container.parent; }
	
}
