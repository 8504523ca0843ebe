/*
 * Sets visibility each update for one of two screens, picked by kind. Kind 0 enables the
 * ComicPanel and shows its box only when the palette has a campaign with at least one stage, else
 * it disables the panel and hides the box. Kind 1 shows the mail view in place of the padded
 * widget when the match rules are not visible, the room is cached or the peer passes AccessPolicy,
 * and does the reverse otherwise. Both paths end in the superclass update.
 */
package app.editor2;

import app.callback4.MailView;
import app.editor7.MapValidatedBundle;
import app.flags.AccessPolicy;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import media.discovery.MatchRoom;
import ui.widget.ViewGroup;
import widget.Element;

public final class VisibilityUpdater extends GameSettingsMenu {

	// 0: comic editor controls, 1: match room views
	public final int kind;
	/**
	 * Owner, subject and view hold different types for each kind and are cast back in update.
	 */
	public final Object owner;
	public final Object subject;
	public final ViewGroup view;

	public VisibilityUpdater(MainMenuScreen screen, ComicPanel panel, LinearLayout box) {
		super(16, 1);
		kind = 0;
		this.owner = screen;
		this.subject = panel;
		this.view = box;
	}

	public VisibilityUpdater(Element[] elements, MatchRoom room, PaddedWidget widget, MailView mailView) {
		super("--", elements, 1);
		kind = 1;
		this.subject = room;
		this.view = widget;
		this.owner = mailView;
	}

	@Override
	public final void update(Clock clock) {
		switch (kind) {
			case 0: {
				MainMenuScreen screen = (MainMenuScreen) owner;
				MapValidatedBundle palette = screen.getPalette();
				LinearLayout box = (LinearLayout) view;
				ComicPanel panel = (ComicPanel) subject;
				// The short-circuit order checks the palette before asking it for a campaign, and
				// the campaign before reading its stages.
				if (palette == null || screen.getPalette().getCampaign() == null || screen.getPalette().getCampaign().stages.size <= 0) {
					panel.onStateChanged(ButtonState.DISABLED);
					box.setVisibility(Visibility.INVISIBLE_GONE);
					break;
				}

				panel.onStateChanged(ButtonState.ENABLED);
				box.setVisibility(Visibility.VISIBLE);
				break;
			}
			default: {
				MatchRoom room = (MatchRoom) subject;
				boolean visible = room.match.rules.visible;
				MailView mailView = (MailView) owner;
				PaddedWidget widget = (PaddedWidget) view;
				// A visible, uncached room whose peer fails the access check shows the widget and
				// hides the mail view.
				if (!visible || room.isCached() || AccessPolicy.canAccess(room.getPeer(), false)) {
					widget.setVisibility(Visibility.INVISIBLE_GONE);
					mailView.setVisibility(Visibility.VISIBLE);
				} else {
					widget.setVisibility(Visibility.VISIBLE);
					mailView.setVisibility(Visibility.INVISIBLE_GONE);
				}

				// Kind 1 returns right after this call, so the call after the switch runs only for
				// kind 0.
				super.update(clock);
				return;
			}
		}

		super.update(clock);
	}
}
