/*
 * Abstract ViewBase that forwards its parent upward and holds a shared ItemFactory.
 */
package app.admin;

import icons.ViewBase;
import app.view2.ItemFactory;

public abstract class BasePage extends ViewBase {
	public static final ItemFactory BACKGROUND = new ItemFactory(27);

	public BasePage(Object parent) {
		super(parent);
	}
}
