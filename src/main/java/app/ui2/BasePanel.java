/*
 * Abstract panel base that reads GameRegistry.context once, when it is constructed, and keeps it
 * in the final viewTheme field. Reassigning that context later does not change the field.
 */
package app.ui2;

import app.daemon.ComponentProvider;
import app.state.GameRegistry;
import icons.IconLinkResolver;
import icons.ViewBase;

public abstract class BasePanel extends ViewBase {
	public final ComponentProvider viewTheme;

	public BasePanel(IconLinkResolver IconLinkResolver) {
		super(IconLinkResolver);
		this.viewTheme = GameRegistry.context;
	}
}
