/*
 * Chat text view for ThemedPanel that draws a one-pixel black shadow under its text and trims old
 * or excess lines on each update.
 */
package app.callbacks;

import app.advice.NodeGroup;
import app.graphics.Batch;
import app.graphics.Clock;
import markup.TextBuilder;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui8.LinkWidget;

public final class MessageView extends LinkWidget {

	public final ThemedPanel panel;

	@SuppressWarnings("boxing")
	public MessageView(ThemedPanel panel, NodeGroup ui, TextBuilder text) {
		super(ui, text, 0);
		this.panel = panel;
	}

	/** Draws the text once shifted in black as a shadow, then again in place. */
	@Override
	public final void render(Batch g) {
		// With showBackground false nothing is drawn at all; popTransform undoes the shadow's
		// translate before the second pass.
		if(panel.showBackground) {
			g.pushColor(0xFF000000);
			g.translate(1.0f, 1.0f);
			super.render(g);
			g.popColor();
			g.popTransform();
			super.render(g);
		}
	}

	@SuppressWarnings("boxing")
	@Override
	public final void update(Clock clock) {
		// Drops the oldest line while more than 25 remain or the first expiry time has passed,
		// removing buffer and queue entries together.
		for(long T = DateTime.currentMillis(); (this.panel.lineBuffer.children.size > 25 || (this.panel.timedQueue.size > 0 && this.panel.timedQueue.getLong(0) < T)); ) {
			this.panel.lineBuffer.removeAt(0);
			this.panel.timedQueue.removeFirst();
		}
		// Then drops lines until the text fits the screen height minus 100 at this view's width,
		// stopping once the buffer is empty.
		for(int size = this.width, H = GameBase.instance.height - 100; this.panel.lineBuffer.children.size > 0 && this.panel.view.measurePreferredHeight(size) > H; ) {
			this.panel.lineBuffer.removeAt(0);
			this.panel.timedQueue.removeFirst();
		}
		super.update(clock);
	}
}
