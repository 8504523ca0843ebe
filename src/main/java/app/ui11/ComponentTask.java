/*
 * Layout that passes its view straight to BaseLayout and adds nothing.
 */
package app.ui11;

import icons.ViewBase;

import app.ui2.BaseLayout;

public final class ComponentTask extends BaseLayout {

	public ComponentTask(ViewBase view) {
		super(view);
	}

}
