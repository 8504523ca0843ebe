package app.task;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import layout.Pane;
import results.StatusView;
import widget.Element;
import widget.Widget;

/**
 * Admin screen of a list: a popup with the root bar on top and a pane below that shows the status
 * view while the list loads, then the list view (the rows of the panel that the key builds). The
 * screens of the kinds give the panel and the texts.
 */
public abstract class ListScreen extends ViewBase {

	/** Holds the panel that the list view shows. */
	public final TaskHolder content;

	/** Line that tells root access is on; hidden where the caller says so. */
	public final TextLabel rootBar;

	/** Shows either statusView or listView. */
	public final Pane pane;

	/** The panel's rows. */
	public final Element listView;

	/** Shown in place of the list while it loads. */
	public final StatusView statusView;

	/** The popup that drawTo centres. */
	public final PopupWidget popup;

	/** Session that the screen acts for; set on each opening. */
	public ComponentProvider provider;

	protected ListScreen(IconLinkResolver resolver, AbstractFontRenderer panelKey, String rootText, String loadingText, String title) {
		super(resolver);
		content = new TaskHolder(resolver.getIcon(panelKey), 0);
		listView = ((ViewBase) content.view).getTarget();
		rootBar = new TextLabel(rootText);
		statusView = new StatusView(loadingText);
		pane = new Pane();
		pane.addChild(statusView, true);
		LinearLayout column = GameBase.verticalBox(2);
		column.addChild(rootBar, true);
		column.addChild(pane, true);
		popup = new PopupWidget(title);
		popup.setContentView(GameBase.padded(5, column));
	}

	/** The list view takes the place of the status view. */
	public final void showList() {
		pane.removeChild(statusView);
		if (!pane.hasChild(listView)) {
			pane.addChild(listView, true);
		}
	}

	/** Position arguments are ignored; the popup is always centred. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(popup);
	}
}
