package app.services;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The panel that holds a place in a screen's header: an empty box until a view is put into it.
 */
public final class Placeholder extends ViewBase {

	/** Key that a resolver builds the placeholder for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new Placeholder(resolver);
		}
	}.getType();

	/** The box that holds the place. */
	public final LinearLayout box;

	public Placeholder(IconLinkResolver resolver) {
		super(resolver);
		this.box = GameBase.verticalBox(0);
	}

	@Override
	public final Element getTarget() {
		return this.box;
	}

	/** Shown on its own, the box is centred in a popup over the target; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.box);
		target.placeCentered(popup);
	}
}
