/*
 * Holds a header container and a body container as the two children of a StateUpdater root, header
 * first, plus the CellGrid it was given, which may be null. getTarget returns the root.
 */
package app.ui3;

import app.callbacks.StateUpdater;
import app.model4.FixedSizeLayout;
import app.ui.CellGrid;
import app.ui2.ComponentFactory2;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SplitPaneView extends ViewBase {
	public final StateUpdater root;
	public final FixedSizeLayout headerContainer;
	public final CellGrid config;
	public final FixedSizeLayout bodyContainer;
	public static final ComponentFactory2 SHARED_CACHE = new ComponentFactory2(20);

	public SplitPaneView(final IconLinkResolver resolver, final CellGrid grid) {
		super(resolver);
		headerContainer = new FixedSizeLayout();
		bodyContainer = new FixedSizeLayout();
		config = grid;
		root = new StateUpdater(this, 8, (byte) 0);
		// Header is added before body, which fixes their order among the root's children.
		root.addChild(headerContainer, false);
		root.addChild(bodyContainer, false);
	}

	@Override
	public Element getTarget() {
		return root;
	}
}
