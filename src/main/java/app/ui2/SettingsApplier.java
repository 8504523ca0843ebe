/*
 * Copies the selected index of a list menu into one GameSettings field chosen by mode. The index
 * becomes a tooltip delay, scroll factor, scroll speed, mouse capture mode, notification tint or
 * render mode. Each branch saves the settings only when the new value differs, so reselecting the
 * current entry writes nothing. Some branches also push the value to a live consumer: the
 * diagnostics poll interval, the daemon tint or the current show mode.
 */
package app.ui2;

import app.client.GameSettings;
import app.crash.Diagnostics;
import app.color.NamedColor;
import app.daemon.DaemonService;
import app.daemon.ShowMode;
import app.input.ToggleMode;
import app.ui8.Callback;
import app.ui8.ListMenu;

public final class SettingsApplier implements Callback {
	public final int mode;
	public final GameSettings settings;
	public final ListMenu menu;

	public SettingsApplier(final GameSettings settings, final ListMenu menu, final int mode) {
		this.mode = mode;
		this.settings = settings;
		this.menu = menu;
	}

	@Override
	public final void onChange(){
		switch (this.mode) {
			case 0: {
				// select item
				final ListMenu menu1 = this.menu;
	
				// update new selection
				final int index = menu1.selectedIndex;
				final int ac = menu1.getItemCount() - 1;
				final GameSettings settings = this.settings;
	
				// With 6 items the last index is 5. An index of 5 or more means no limit, stored
				// as Long.MAX_VALUE, while index 3 gives 300.
				if (index >= ac) { // last entry: no delay limit
					if (Long.MAX_VALUE != settings.tooltipDelay) {
						settings.tooltipDelay = Long.MAX_VALUE;
						settings.save();
					}
				}
				else { // 0.1 second steps
					final long pollInterval = index * 100L;
					if (pollInterval != settings.tooltipDelay) {
						settings.tooltipDelay = pollInterval;
						settings.save();
					}
				}
	
				// Copied to Diagnostics on every call, even when the setting itself did not
				// change.
				Diagnostics.pollInterval = settings.tooltipDelay;
			}
			break;
			case 1: {
				// Five per step starting from 50: index 0 gives 50 and index 4 gives 70.
				final int factor = 50 + (5 * this.menu.selectedIndex);
				final GameSettings settings = this.settings;
				if (factor != settings.scrollFactor) {
					settings.scrollFactor = factor;
					settings.save();
				}
			}
			break;
			case 2: {
				// The index plus 25, so index 0 stores 25; the vertical case below uses the same
				// rule.
				final int dx = 25+ this.menu.selectedIndex;
				final GameSettings settings = this.settings;
				if (dx != settings.scrollSpeedDx) {
					settings.scrollSpeedDx = dx;
					settings.save();
				}
			}
			break;
			case 3: {
				final int dy = 25+ this.menu.selectedIndex;
				final GameSettings settings = this.settings;
				if (dy != settings.scrollSpeedDy) {
					settings.scrollSpeedDy = dy;
					settings.save();
				}
			}
			break;
			case 4: {
				// The menu order must match ToggleMode.VALUES; an index past its end throws.
				final ToggleMode toggle = ToggleMode.VALUES[this.menu.selectedIndex];
				final GameSettings settings = this.settings;
				if (toggle != settings.mouseCapture) {
					settings.mouseCapture = toggle;
					settings.save();
				}
			}
			break;
			case 5: {
				final int selectedIndex = this.menu.selectedIndex;
				final NamedColor[] colors = DaemonService.COLORS;
				// An index past the colour table, such as an extra last entry, stores a tint of 0.
				final int newTint = selectedIndex < colors.length ? colors[selectedIndex].argb : 0;
	
				final GameSettings settings = this.settings;
	
				if (newTint != settings.notifyCol) {
					settings.notifyCol = newTint;
					settings.save();
				}
	
				// The tint is saved before the daemon is told, so a daemon failure is only logged
				// and the setting still changes.
				try {
					DaemonService.setNotificationTint(newTint);
				}
				catch (final Exception e) {
					Diagnostics.logErrorException("Error saving daemon configuration.", e);
				}
			}
			break;
			default: {
				final ShowMode newDC = ShowMode.values[this.menu.selectedIndex];

				final GameSettings settings = this.settings;
				if (newDC != settings.renderCandy) {
					// null selects the default mode
					final ShowMode active = newDC == null ? ShowMode.detect() : newDC;
					synchronized (ShowMode.lock) {
						ShowMode.current = active;
					}
					settings.renderCandy = newDC;
					settings.save();
				}
			}
			break;
		}
	}

	/**
	 * Same as the first constructor; only the argument order differs.
	 */
	public SettingsApplier(final ListMenu menu, final GameSettings settings, final int mode) {
		this.mode = mode;
		this.menu = menu;
		this.settings = settings;
	}
}
