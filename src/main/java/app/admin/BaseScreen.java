/*
 * Abstract base for admin views built on an icon, sharing one PageProvider factory.
 */
package app.admin;

import icons.ViewBase;

public abstract class BaseScreen extends ViewBase {
	
	public static final PageProvider FACTORY = new PageProvider(4);

	public BaseScreen(Object icon) {
		super(icon);
	}
	
}
