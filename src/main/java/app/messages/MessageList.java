package app.messages;

import app.callbacks.ViewBinder;
import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import app.view2.DataListPanel;
import widget.Element;
import widget.Widget;

/**
 * The messages of a conversation: a column headed by a slot for the info view of the user they
 * were exchanged with, for the session that provider holds.
 */
public final class MessageList extends DataListPanel {

	/** The session the messages are shown for; set by the screen that shows them. */
	public ComponentProvider provider;

	/** Holds the info view above the messages; the screen that shows the list fills it. */
	public final ViewBinder infoSlot = new ViewBinder(this, 0);

	public final LinearLayout content = GameBase.verticalBox(4);

	public MessageList(IconLinkResolver resolver) {
		super(resolver);
		this.content.addChild(this.infoSlot, false);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}

	/** Shown on its own, the list sits centred in a popup titled Messages; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget(GameBase.translate("Messages[i18n]: Messages"));
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}
