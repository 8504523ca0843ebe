package app.bundles.ui;

import app.advice.KnobGroupLayout;
import app.graphics.Clock;
import app.ui8.MenuBar;
import ui.widget.Refreshable;

/**
 * The mode buttons of the map browser: a bar of which one button is pressed; when the pressed
 * button changes, the listener is told to refresh.
 */
public final class NavButtonUpdater extends MenuBar {

	public final MapBrowserScreen owner;
	public Refreshable listener;
	private int lastIndex = -1;

	public NavButtonUpdater(MapBrowserScreen owner, KnobGroupLayout layout) {
		super(layout, 32);
		this.owner = owner;
	}

	@Override
	public void update(Clock clock) {
		super.update(clock);
		int index = getSelectedIndex();
		if (index != lastIndex) {
			lastIndex = index;
			if (listener != null) {
				listener.refresh();
			}
		}
	}
}
