package app.boot;

import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The settings panel of the match HUD; offset is its top on screen, which HudUpdater keeps the
 * menu's inset below.
 */
public final class SettingsLayout extends LinearLayout {
	public int offset;

	public SettingsLayout() {
		super(Orientation.VERTICAL, 4);
	}

	@Override
	public final void update(final Clock clock) {
		offset = getScreenY();
		super.update(clock);
	}
}
