package chessui;

import icons.ColumnView;

/**
 * The menu beside the chess board; game is the game that it acts on.
 */
public final class ChessMenu extends ColumnView {
	public app.server.GameContext game;

	public ChessMenu(Object resolver) {
		super(resolver, 4);
	}
}
