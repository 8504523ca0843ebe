package app.ui12;

import icons.ColumnView;

/**
 * The history page of a game: its past rounds, one row each, as the page that shows it fills them.
 */
public final class GameHistoryScreen extends ColumnView {

	public GameHistoryScreen(Object resolver) {
		super(resolver, 8);
	}
}
