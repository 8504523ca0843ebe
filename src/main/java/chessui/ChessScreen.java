package chessui;

import app.menu2.PopupWidget;
import app.ui3.ComponentFactory;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The chess screen: loading while the last game is loaded, ready once a game is shown. lock
 * guards both flags.
 */
public final class ChessScreen extends ViewBase {
	/** Key of the screen: its views are made by the chess window's factory. */
	public static final ComponentFactory KEY = new ComponentFactory(20);

	public final Object lock = new Object();
	public final ChessLayout chessLayout;
	public boolean loading = true;
	public boolean ready;

	public ChessScreen(Object resolver) {
		super(resolver);
		this.chessLayout = new ChessLayout(resolver);
	}

	@Override
	public Element getTarget() {
		return chessLayout.root;
	}

	/** The root is shown centred in a popup over the view it is drawn to; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(chessLayout.root);
		widget.placeCentered(popup);
	}
}
