package app.model4;

import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import widget.Element;

/**
 * Wraps a view in margins given edge by edge, left and top first; a margin may be negative, which
 * moves the view out over that edge.
 */
public final class MarginNode extends InsetWidget {

	/**
	 * Style comes from the current game's parser, which must be an AbstractStyleParser or the cast
	 * fails.
	 */
	public MarginNode(Element child, int left, int top, int right, int bottom) {
		super(((AbstractStyleParser) Diagnostics.currentGame).createInsetWidgetStyle(), child, left, right, top, bottom);
	}
}
