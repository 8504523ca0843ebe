package app.clans;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The section of the clan invites page that lists the invites, one row each; whoever loads the
 * invites adds the rows to rows. The provider is the session that the page acts for.
 */
public final class InviteSection extends ViewBase {

	/** Key that a resolver builds an invites section for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new InviteSection(resolver);
		}
	}.getType();

	/** Session that the section acts for; set by the screen that shows it. */
	public ComponentProvider provider;

	/** The invites, one row each. */
	public final LinearLayout rows;

	public InviteSection(IconLinkResolver resolver) {
		super(resolver);
		this.rows = GameBase.verticalBox(4);
	}

	@Override
	public final Element getTarget() {
		return this.rows;
	}

	/** Shown on its own, the section sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.rows);
		target.placeCentered(popup);
	}
}
