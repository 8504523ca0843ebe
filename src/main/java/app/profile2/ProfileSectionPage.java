package app.profile2;

import app.daemon.ComponentProvider;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The page of the profile sections that edits the user's profile: its entries, of which the first
 * saves the changes; a save that went through disables it again until the next change.
 */
public final class ProfileSectionPage extends ViewBase {
	/** The session the page shows the profile of; messages of the page are shown through it. */
	public ComponentProvider context;
	/** Handles the page's actions; its owner is the page that opened this one. */
	public Dispatcher handler;
	public final ListMenu items;
	/** The client of the profile store that the page's profiles are fetched from, once one is given. */
	public app.callback.RemoteClient queue;
	/** What the page shows inside its entries' dialog. */
	public final LinearLayout content = GameBase.verticalBox(4);

	public ProfileSectionPage(Object source) {
		super(source);
		this.items = new ListMenu(GameBase.translate("Profile[i18n]: Profile"),
				new CharSequence[] { GameBase.translate("Save[i18n]: Save") });
		this.items.setContentView(this.content);
	}

	@Override
	public final Element getTarget() {
		return content;
	}

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		widget.placeCentered(items);
	}
}
