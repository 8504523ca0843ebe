/*
 * A ComponentBase built from a style parser and marked as a SimpleNode.
 */
package app.layout;

import app.skin.AbstractStyleParser;
import app.nodes.SimpleNode;

public final class PanelOptionView extends ComponentBase implements SimpleNode {

	public PanelOptionView(final AbstractStyleParser styles) {
		super(styles);
	}

}
