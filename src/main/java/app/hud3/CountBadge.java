/*
 * A button that shows a numeric badge in its top-right corner when the current world has at least
 * two players. The badge counts actors that have a user, are in PLAY state and whose tickCounter
 * equals this button's tickValue. The badge text is cached and rebuilt only when the count
 * changes. update highlights the button whenever the selector's turn number equals tickValue.
 */
package app.hud3;

import app.boot.StatePlay;
import actor.Actor;
import app.editor3.SpeedPanel;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.geometry.RoundedRectangle;
import app.geometry.Shapes;
import app.graphics.Batch;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;
import game2.GameState;

public final class CountBadge extends Button {
	public final SpeedPanel selector;
	public final int tickValue;
	public final ScopedStateNode font;

	/**
	 * Starts at -1, which no shown count can equal, so the first non-zero count always builds its
	 * text.
	 */
	public int cachedCount = -1;
	public String cachedText = null;

	public CountBadge(SpeedPanel selector, HighlightRow codec, int tickValue, ScopedStateNode font) {
		super(codec, null, null, null);
		this.selector = selector;
		this.tickValue = tickValue;
		this.font = font;
	}

	@Override
	public void render(Batch g) {
		super.render(g);

		// With fewer than two players no badge is drawn, whatever the count.
		if (((StatePlay) selector.delegate).session.tracker.currentWorld().getPlayerCount() >= 2) {
			int count = 0;
			// Scans every actor index from the last down to 0, so each actor is checked once.
			for (int i = ((StatePlay) selector.delegate).session.tracker.currentWorld().getActorCount()
							- 1;
					i >= 0; i--) {
				Actor e = ((StatePlay) selector.delegate).session.tracker.currentWorld().getActor(i);
				if (e.hasUser() && e.state == GameState.PLAY && e.tickCounter == tickValue)
					count++;
			}
			// A zero count draws nothing and leaves the cached text untouched.
			if (count > 0) {
				if (count != cachedCount) {
					cachedText = String.valueOf(count);
					cachedCount = count;
				}
				String t = cachedText;
				FontMetrics metrics = (FontMetrics) font.wrapped;
				int w = metrics.measureText(t);
				int h = metrics.lineHeight();
				// Centres the badge 7 px left of the right edge; for example, width 100 and text
				// width 10 give x = 100 - 7 - 5 = 88.
				int x = this.width - 7 - w / 2;

				// A dark outlined shape is drawn first, then a green rounded rectangle with the
				// same bounds, then the text. The shared Shapes.unitLine is reshaped in place
				// before it is filled.
				g.pushColor(0xFF101010);
				Shapes.drawShape(g, x - 4, -3, w + 7, h, 5, 0xFFFFFFFF);
				g.popColor();
				g.pushColor(0xFFB8E334);
				RoundedRectangle line = Shapes.unitLine;
				line.updateRoundedRect(x - 4, -3, w + 7, h, 3);
				g.fillPath(line, 0xFFFFFFFF);
				g.popColor();

				font.drawAligned(g, cachedText, 0xFFFFFFFF, x, -2, w, h,
						Alignment.CENTRED, Alignment.POPULAR);
			}
		}
	}

	@Override
	public void update(Clock clock) {
		int turn = selector.getTurnNumber();
		// ENABLED_HIGHLIGHTED is set only on the turn matching tickValue, and plain ENABLED on
		// every other turn.
		this.onStateChanged(tickValue == turn ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED);
	}
}
