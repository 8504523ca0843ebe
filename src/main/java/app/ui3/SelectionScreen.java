/*
 * Holds selection state drawn through a CanvasPainter. ActionRunner kind 0 writes a parsed ARGB
 * colour into selectedIndex, so that field carries a colour value rather than just a position.
 */
package app.ui3;

import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SelectionScreen extends ViewBase {

	public static final ComponentFactory FACTORY = new ComponentFactory(17);

	public final CanvasPainter content;

	public ActionType action;
	public int state, selectedIndex;
	public int[][] grid;
	public MultiListener listener;

	public SelectionScreen(IconLinkResolver theme) {

		super(theme);

		action = null;

		state = 0;

		content = new CanvasPainter(this, 0);
	}

	@Override
	public final Element getTarget() {

		return content;
	}
}
