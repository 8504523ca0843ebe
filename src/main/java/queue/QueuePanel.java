package queue;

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
 * The list of the award queue screen: one row an entry, in a column that the screen's list view
 * shows once the stats feed has answered. Each opening clears it.
 */
public final class QueuePanel extends ViewBase {

	/** Key that a resolver builds the award queue list for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new QueuePanel(resolver);
		}
	}.getType();

	/** The rows, one an entry. */
	public final Pane list = new Pane();

	/** Session that the queue is read through; set on each opening. */
	public ComponentProvider provider;

	public QueuePanel(IconLinkResolver resolver) {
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
