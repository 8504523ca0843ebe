package app.clans;

import app.asset.ValueHolder;
import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui.social.FriendsScreen;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import widget.Element;
import widget.Widget;

/**
 * The invites page of the clan screen: the summary line on top of the section that lists the
 * invites, then the rows of the user selected in the side bar. Both parts are built through the
 * resolver and held in sectionRef and summaryRef, so that the screen can hand its provider on to
 * them.
 */
public final class InviteModel extends FriendsScreen {

	/** Key that a resolver builds the invites page for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new InviteModel(resolver);
		}
	}.getType();

	/** Session that the page acts for; set by the screen that shows it. */
	public ComponentProvider provider;

	/** Holds the InviteSection. */
	public final ValueHolder sectionRef;

	/** Holds the InviteSummary. */
	public final ValueHolder summaryRef;

	public final LinearLayout page;

	public InviteModel(IconLinkResolver resolver) {
		super(resolver);
		InviteSummary summary = (InviteSummary) resolver.getIcon(InviteSummary.KEY);
		InviteSection section = (InviteSection) resolver.getIcon(InviteSection.KEY);
		this.summaryRef = new ValueHolder(summary);
		this.sectionRef = new ValueHolder(section);
		this.page = GameBase.verticalBox(4);
		this.page.addChild(summary.getTarget(), false);
		this.page.addChild(section.getTarget(), false);
		this.page.addChild(this.content, false);
	}

	@Override
	public final Element getTarget() {
		return this.page;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.page);
		target.placeCentered(popup);
	}
}
