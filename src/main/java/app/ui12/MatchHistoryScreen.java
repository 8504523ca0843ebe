package app.ui12;

import icons.ColumnView;

/**
 * The match history page of a player: the matches the player took part in, one row each, as the
 * page that shows it fills them.
 */
public final class MatchHistoryScreen extends ColumnView {

	public MatchHistoryScreen(Object resolver) {
		super(resolver, 8);
	}
}
