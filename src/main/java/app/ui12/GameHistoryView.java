package app.ui12;

import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * The history of the player's games, one row each, as the page that shows it fills them.
 */
public final class GameHistoryView extends ColumnView {
	public static final ViewType TYPE = new ViewType(30);

	public GameHistoryView(IconLinkResolver resolver) {
		super(resolver, 8);
	}
}
