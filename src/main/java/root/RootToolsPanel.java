package root;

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
 * The list of the root tools screen: one row a tool, in a column that the screen's list view
 * shows. Each opening clears it, and the list task adds the rows once the root and status
 * replies are in.
 */
public final class RootToolsPanel extends ViewBase {

	/** Key that a resolver builds the root tools list for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new RootToolsPanel(resolver);
		}
	}.getType();

	/** The rows, one a tool. */
	public final Pane list = new Pane();

	/** Session that the tools act through; set on each opening. */
	public ComponentProvider provider;

	public RootToolsPanel(IconLinkResolver resolver) {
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
