package app.clans;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The line above the clan invites that tells how many there are; it reads "No invites" until
 * the invites are loaded.
 */
public final class InviteSummary extends ViewBase {

	/** Key that a resolver builds an invites summary for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new InviteSummary(resolver);
		}
	}.getType();

	/** Session that the summary acts for; set by the screen that shows it. */
	public ComponentProvider provider;

	public final TextLabel label;

	public InviteSummary(IconLinkResolver resolver) {
		super(resolver);
		this.label = new TextLabel(GameBase.translate("NoInvites[i18n]: No invites"));
	}

	@Override
	public final Element getTarget() {
		return this.label;
	}

	/** Shown on its own, the summary sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.label);
		target.placeCentered(popup);
	}
}
