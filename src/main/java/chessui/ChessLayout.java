package chessui;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui4.ChessBoardController;
import views.PanelWrapper;

/**
 * The layout of the chess screen: the menu and the board side by side in root; each is put into
 * root again when a game is shown.
 */
public final class ChessLayout {
	public final LinearLayout root = GameBase.horizontalBox(8);
	public final PanelWrapper menu;
	public final PanelWrapper board;

	public ChessLayout(Object resolver) {
		this.menu = new PanelWrapper(new ChessMenu(resolver), 1);
		this.board = new PanelWrapper(new ChessBoardController(null), 1);
	}
}
