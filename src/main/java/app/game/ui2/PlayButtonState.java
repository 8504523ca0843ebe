/*
 * Works out on each update whether the button is enabled, using the controller's world, its
 * current actor and its phase. mode18 picks the rule set: mode 0 ignores the phase, and any other
 * mode also disables the button while the phase is WATCH.
 */
package app.game.ui2;

import actor.Actor;
import app.graphics.Clock;
import app.server.EntryState;
import app.ui.state.ButtonState;
import app.widget.VariantWidget;
import controller.GameController;
import game.mission.World;
import game2.GameState;

public final class PlayButtonState extends VariantWidget {
	public final int mode18;
	public final GameController controller;
	public final boolean[] disabledFlags;

	public PlayButtonState(final String label, final GameController controller, final boolean[] disabledFlags, final int mode18) {
		super(label);

		this.mode18 = mode18;
		this.controller = controller;
		this.disabledFlags = disabledFlags;
	}

	@Override
	public final void update(final Clock clock) {
		switch(this.mode18) {
			case 0: {
				final GameController controller = this.controller;
				final World world = controller.tracker.getWorld();
				final Actor a = controller.getSettings();

				// Disabled once the game has ended, and unless an actor is selected, is in PLAY, and is
				// not removed; disabledFlags[0] overrides everything to disabled.
				if (world.state.ended || a == null || a.state != GameState.PLAY || a.removed || this.disabledFlags[0]) {
					this.setState(ButtonState.DISABLED);
				} else {
					this.setState(ButtonState.ENABLED);
				}
			} break;
			default: {
				final GameController controller = this.controller;
				final World world = controller.tracker.getWorld();
				final Actor a = controller.getSettings();
				final EntryState s = controller.phase;

				// The tests short-circuit left to right, so a null actor is caught before a.state
				// is read, and disabledFlags is indexed only after every earlier test passes. The
				// array is shared with the caller, who can set element 0 to force the button off.
				if (world.state.ended || a == null || a.state != GameState.PLAY || a.removed || s == EntryState.WATCH || this.disabledFlags[0]) {
					this.setState(ButtonState.DISABLED);
				} else {
					this.setState(ButtonState.ENABLED);
				}
			} break;
		}
	}
}
