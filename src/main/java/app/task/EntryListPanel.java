package app.task;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import layout.Pane;
import widget.Element;
import widget.Widget;

/**
 * The list of the entry list screen: one row an entry of the pack monitor. Each opening clears
 * it, and the list task adds the rows as the entries come in.
 */
public final class EntryListPanel extends ViewBase {

	/** Key that a resolver builds the entry list for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new EntryListPanel(resolver);
		}
	}.getType();

	/** The rows, one an entry. */
	public final Pane list = new Pane();

	/** Session that the entries are read through; set on each opening. */
	public ComponentProvider provider;

	public EntryListPanel(IconLinkResolver resolver) {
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
