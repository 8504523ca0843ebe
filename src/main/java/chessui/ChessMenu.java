package chessui;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The menu beside the chess board; game is the game that it acts on.
 */
public final class ChessMenu extends ViewBase {
	public app.server.GameContext game;
	public final LinearLayout content = GameBase.verticalBox(4);

	public ChessMenu(Object resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return content;
	}

	/** The menu is shown centred in a popup over the view it is drawn to; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(content);
		widget.placeCentered(popup);
	}
}
