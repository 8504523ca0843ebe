package app.ui2;

import game.lobby.MultiplayerScreen;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The multiplayer hub opened from the help menu: the "Multiplayer via LAN &amp; Internet" popup,
 * built in the same resolver.
 */
public final class MultiplayerHubScreen extends ViewBase {
	public static final ComponentFactory2 factory = new ComponentFactory2(12);

	public final MultiplayerScreen hub;

	public MultiplayerHubScreen(IconLinkResolver resolver) {
		super(resolver);
		this.hub = (MultiplayerScreen) resolver.getIcon(MultiplayerScreen.sceneKey);
	}

	/** The content of the hub's popup. */
	@Override
	public Element getTarget() {
		return this.hub.multiplayerPanel.content;
	}

	/** The popup is always centred; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		this.hub.drawTo(widget, x, y);
	}
}
