package app.profile2;

import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The history of a user's games in the user's menu (see UserHistoryScreen), one row each; the
 * menu sets the context it loads in and whether its header shows.
 */
public final class HistoryScreen extends ViewBase {
	public static final PageKey TYPE = new PageKey(13);
	public ComponentProvider context;
	public boolean showHeader = true;
	public final LinearLayout content = GameBase.verticalBox(2);

	public HistoryScreen(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}
