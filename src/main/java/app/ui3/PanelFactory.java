/*
 * Layout factory used by ComponentFactory kind 1; it ignores the given theme and builds a
 * SwatchScreen with Icons.DEFAULT and a null builder.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;
import icons.Icons;

public final class PanelFactory extends PanelType {

	@Override
	public final ForwardingHandle create(IconLinkResolver theme) {

		return new SwatchScreen(Icons.DEFAULT, null);
	}

	public PanelFactory(int i) {

		super(i);
	}

}
