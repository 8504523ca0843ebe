package ranking;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The list of a rankings search: one row per ranked user, each a cell made by the factory, with
 * separators between them. userService loads the users that the cells show. KEY is the key that a
 * factory makes it for.
 */
public final class RankingList extends ViewBase {
	public static final avatar.ComponentKey KEY = new avatar.ComponentKey(0);

	public final LinearLayout rows = GameBase.verticalBox(0);
	public final Object factory;
	public chat.UserManager userService;

	public RankingList(Object resolver) {
		super(resolver);
		this.factory = resolver;
	}

	@Override
	public Element getTarget() {
		return rows;
	}

	/** Shown on its own, the list sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(rows);
		widget.placeCentered(popup);
	}
}
