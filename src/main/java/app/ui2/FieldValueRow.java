package app.ui2;

import app.advice.CaptionPainter;
import app.graphics.Clock;
import app.ui8.NumericLabel;
import widget.Element;

/**
 * A tab button of the community panel's sidebar with a badge that shows how many notifications
 * wait on its tab. Mode picks the tab: 0 administration, 1 user settings, 2 private
 * communication, 3 clan, 4 stream and watch. A count of 0 shows no badge.
 */
public final class FieldValueRow extends NumericLabel {
	public final CommunityPanel panel;
	public final int mode;

	public FieldValueRow(CommunityPanel panel, CaptionPainter painter, Element button, int mode) {
		super(painter, button);
		this.panel = panel;
		this.mode = mode;
	}

	@Override
	public final void update(Clock clock) {
		super.update(clock);
		CommunityPanel panel = this.panel;
		long count;
		switch (this.mode) {
			case 0:
				panel.updateRootCount();
				count = panel.rootNotifications;
				break;
			case 1:
				panel.updateConfCount();
				count = panel.confNotifications;
				break;
			case 2:
				panel.updatePeerCount();
				count = panel.peerNotifications;
				break;
			case 3:
				panel.updateClanCount();
				count = panel.clanNotifications;
				break;
			default:
				panel.updateCastCount();
				count = panel.castNotifications;
		}
		if (count > 0) {
			this.setValue(count);
		} else {
			this.clearText();
		}
	}
}
