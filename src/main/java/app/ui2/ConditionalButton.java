/*
 * Keeps a numeric label and a second button in step with the room registry on every update. Until
 * the home screen has loaded its games, or while the registry poll returns null, the text is
 * cleared and the button is simply enabled. After each pass it calls the superclass update.
 */
package app.ui2;

import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.advice.CaptionPainter;
import app.network.AppState;
import app.network.NetworkManager;
import app.view4.RoomRegistry;
import app.graphics.Clock;

public final class ConditionalButton extends NumericLabel {
	public final HomeScreen screen;
	public final Button button; // the button to update
	public final String label;

	public ConditionalButton(HomeScreen screen, CaptionPainter captionPainter, Button button, Button button2, String string) {
		super(captionPainter, button);
		this.screen = screen;
		// The first button passed in goes to the superclass, and the second is the one whose state
		// this label changes.
		this.button = button2;
		this.label = string;
	}

	@Override
	public final void update(Clock timer) {
		if (this.screen.hasLoadedGames) {
			RoomRegistry roomRegistry = ((NetworkManager) this.screen.viewTheme.contextProvider).telemetry.poll(AppState.BG);
			if (roomRegistry != null) {
				// Joined rooms take precedence over a best player. With joinedCount 2, the
				// formatted summary shows and the button is highlighted. With 0 joined but a best
				// player, the fixed label shows instead.
				if (roomRegistry.computeSummary().joinedCount > 0) {
					this.setText(roomRegistry.computeSummary().formatLabel());
					this.button.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
				} else if (roomRegistry.computeSummary().bestPlayer != null) {
					this.setText(this.label);
					this.button.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
				} else {
					this.setText(null);
					this.button.onStateChanged(ButtonState.ENABLED);
				}
			} else {
				this.setText(null);
				this.button.onStateChanged(ButtonState.ENABLED);
			}
		} else {
			this.setText(null);
			this.button.onStateChanged(ButtonState.ENABLED);
		}
		super.update(timer);
	}
}
