package app.awards;

import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.theme.Theme;
import app.ui12.ViewType;
import icons.ViewBase;
import views.Panel;
import widget.Element;

/**
 * The achievements section of the main menu: a panel whose content the menu fills with the awards
 * received and the statistics link. factory is the resolver that builds the section's pages.
 */
public final class AchievementsScreen extends ViewBase {

	public static final ViewType boxid = new ViewType(38);

	public final Object factory;
	public final Panel panel;

	public AchievementsScreen(Object resolver) {
		super(resolver);
		this.factory = resolver;
		Theme theme = (Theme) Diagnostics.currentGame;
		// a plain panel: a title bar's style with no title, as the other panels of views.Panel
		this.panel = new Panel(Strings.titleBar(theme, theme), null);
	}

	@Override
	public final Element getTarget() {
		return this.panel;
	}
}
