package app.awards;

import app.gui.column.ComponentWrapper;
import app.ui12.ViewType;
import icons.ViewBase;
import widget.Element;

/**
 * The achievements section of the main menu: a panel whose content the menu fills with the awards
 * received and the statistics link. factory is the resolver that builds the section's pages.
 */
public final class AchievementsScreen extends ViewBase {

	public static final ViewType boxid = new ViewType(38);

	public final Object factory;
	public final ComponentWrapper panel;

	public AchievementsScreen(Object resolver) {
		super(resolver);
		this.factory = resolver;
		// the skin's padded box around the awards
		this.panel = new ComponentWrapper(null);
	}

	@Override
	public final Element getTarget() {
		return this.panel;
	}
}
