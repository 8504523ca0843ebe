/*
 * Abstract ViewBase screen base whose shared FACTORY is an ItemFactory of kind 7, which builds a
 * ModePackBrowserFactory(1).
 */
package app.bundles.ui;

import icons.ViewBase;

public abstract class BaseMapScreen extends ViewBase {

	public static final ItemFactory FACTORY = new ItemFactory(7);

	public BaseMapScreen(Object context) {
		super(context);
	}
}
