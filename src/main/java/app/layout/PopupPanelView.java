package app.layout;

import app.skin.AbstractStyleParser;
import app.nodes.SimpleNode;

/**
 * The view of a menu button's popup panel, built only from the style parser; the plain counterpart
 * of {@link PanelOptionView}.
 */
public final class PopupPanelView extends ComponentBase implements SimpleNode {
	public PopupPanelView(final AbstractStyleParser styles) {
		super(styles);
	}
}
