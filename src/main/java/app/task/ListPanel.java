package app.task;

import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import layout.Pane;
import widget.Element;
import widget.Widget;

/**
 * The list of an admin list screen (ListScreen): one row an entry. Each opening clears it, and
 * the screen's task adds the rows as the answers come in.
 */
public abstract class ListPanel extends ViewBase {

	/** The rows, one an entry. */
	public final Pane list = new Pane();

	/** Session that the list is read through; set on each opening. */
	public ComponentProvider provider;

	protected ListPanel(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return list;
	}

	/** The list is shown inside its screen; alone, it is centred in a popup of its own. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(GameBase.padded(5, list));
		target.placeCentered(popup);
	}
}
