/*
 * The hint arrow is active exactly while the tutor hints setting is on; this is rechecked on every
 * update before the base update runs.
 */
package app.hud3;

import app.client.GameSettings;
import app.graphics.Clock;
import app.hints.HintAnchor;
import app.state.GameRegistry;
import app.ui8.HintArrow;

public final class TutorialHint extends HintArrow {
	@Override
	public void update(Clock clock) {
		if (((GameSettings) GameRegistry.context.settingsProvider).tutorHints) {
			setActive(true);
		} else {
			setActive(false);
		}
		super.update(clock);
	}

	public TutorialHint(HintAnchor anchor, String text) {
		super(anchor, text);
	}
}
