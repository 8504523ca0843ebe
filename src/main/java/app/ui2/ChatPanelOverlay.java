package app.ui2;

import app.effects.ChildNode;
import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.tournament.Tournament;

/**
 * The icon of the chat panel's tournament button: the tournament region, drawn only while the
 * user takes part in an ongoing tournament (one with a title).
 */
public final class ChatPanelOverlay extends ChildNode {
	public final ChatPanel panel;

	public ChatPanelOverlay(ChatPanel panel, Canvas region) {
		this.panel = panel;
		super.setChild(region);
	}

	private Canvas shown() {
		return Tournament.title != null && !Tournament.title.isEmpty() ? this.child : null;
	}

	@Override
	public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
		Canvas child = shown();
		if (child != null) {
			child.drawRegionTimed(batch, x, y, w, h, t);
		}
	}
}
