package app.profile2;

import app.crash.Diagnostics;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The statistics page: a vertical box that the statistics load (StatisticsView2) fills with its
 * sections, built in the resolver it was made for and drawn with the game's skin.
 */
public final class StatsModel extends ViewBase {
	public static final PageKey pageKey = new PageKey(10);
	public final IconLinkResolver resolver;
	public final LinearLayout layout = GameBase.verticalBox(8);

	public StatsModel(IconLinkResolver resolver) {
		super(resolver);
		this.resolver = resolver;
	}

	/** The skin the sections are styled with. */
	public final Object getGame() {
		return Diagnostics.currentGame;
	}

	@Override
	public final Element getTarget() {
		return this.layout;
	}
}
