package app.task;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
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
 * Admin screen of the pack monitor's entries: a popup with the root bar on top and a pane below
 * that shows the status view until the subscribed list task has the entries, then the list view
 * (the EntryListPanel's rows).
 */
public final class EntryListScreen extends ViewBase {

	/** Key that a resolver builds the entry list screen for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new EntryListScreen(resolver);
		}
	}.getType();

	/** Holds the EntryListPanel that the list view shows. */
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

	public EntryListScreen(IconLinkResolver resolver) {
		super(resolver);
		content = new TaskHolder(resolver.getIcon(EntryListPanel.KEY), 0);
		listView = ((EntryListPanel) content.view).getTarget();
		rootBar = new TextLabel(GameBase.translate("RootAccess[i18n]: Root access"));
		statusView = new StatusView(GameBase.translate("Loading[i18n]: Loading..."));
		pane = new Pane();
		pane.addChild(statusView, true);
		LinearLayout column = GameBase.verticalBox(2);
		column.addChild(rootBar, true);
		column.addChild(pane, true);
		popup = new PopupWidget(GameBase.translate("Entries[i18n]: Entries"));
		popup.setContentView(GameBase.padded(5, column));
	}

	/** Position arguments are ignored; the popup is always centred. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(popup);
	}
}
