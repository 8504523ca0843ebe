/*
 * Abstract view base that reads GameRegistry.context once in its constructor and keeps it in the
 * final viewTheme field for its subclasses.
 */
package app.ui2;

import app.daemon.ComponentProvider;
import app.state.GameRegistry;
import icons.IconLinkResolver;
import icons.ViewBase;

public abstract class BaseView extends ViewBase {
	public final ComponentProvider viewTheme;

	public BaseView(IconLinkResolver IconLinkResolver) {
		super(IconLinkResolver);
		this.viewTheme = GameRegistry.context;
	}
}
