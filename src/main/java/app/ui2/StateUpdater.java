/*
 * Applies a checkbox toggle when reset is called, choosing the work by mode: the language limit,
 * separate scroll speeds, display scaling, or fullscreen for any other mode. The state and target
 * slots are untyped and cast per mode, so a caller must pair each mode with the matching objects.
 * In the first three modes, settings are saved only when a stored flag changes, while the
 * dependent control is updated on every call.
 */
package app.ui2;

import app.client.GameSettings;
import app.crash.Diagnostics;
import app.backend2.DisplayScaler;
import app.pixel.DisplayController;
import app.editor.AbstractFontRenderer;
import app.render2.Dimension;
import app.i18n.ActiveBundle;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import widget.Element;

public final class StateUpdater extends Diagnostics
{
	public final int mode;
	public final SimpleToggle source;
	public final Object state;
	public final Object target;

	/**
	 * Constructor for mode 0, the language toggle; the general constructor below takes the mode
	 * explicitly.
	 */
	public StateUpdater(final LanguageTrialView target, final GameSettings state, final SimpleToggle source)
	{
		this.mode = 0;
		this.target = target;
		this.state = state;
		this.source = source;
	}

	public StateUpdater(final SimpleToggle source, final Object state, final Object target,
			final int kind)
	{
		super();
		this.mode = kind;
		this.source = source;
		this.state = state;
		this.target = target;
	}

	@Override
	public final void reset() {
		switch (this.mode) {
			case 0: {
				final boolean newValue = this.source.checked;
				final GameSettings settings = (GameSettings) this.state;
				// The bundle is re-activated only when the limit changes, but the language list is
				// refreshed on every call.
				if (newValue != settings.languageLimit) {
					settings.languageLimit = newValue;
					settings.save();
					ActiveBundle.setActive(ActiveBundle.current, settings);
				} 
				((LanguageTrialView) this.target).languageList.refresh();
			}
			break;
			case 1: {
				final boolean newValue = this.source.checked;
				final Element menu = (ListMenu) this.target;
				final GameSettings settings = (GameSettings) this.state;
				if (newValue) {
					if (true != settings.scrollSeparate) { 
						settings.scrollSeparate = true;
						settings.save();
					}
					// The menu's enabled state follows the toggle on every call; only the stored
					// flag is guarded by the change check.
					menu.onStateChanged(ButtonState.ENABLED);
				}
				else {
					if (settings.scrollSeparate) { 
						settings.scrollSeparate = false;
						settings.save(); 
					}
					menu.onStateChanged(ButtonState.DISABLED);
				}
			}
			break;
			case 2: {
				final boolean newValue = this.source.checked;
				final DisplayController controller = (DisplayController) this.target;
				final GameSettings settings = (GameSettings) this.state;
				if (newValue) {
					if (true != settings.scalingEnabled) { // only store if new
						settings.scalingEnabled = true;
						settings.save();
					}
					// The scale factor is 100 divided by the percentage, so 125 gives 0.8. A zero
					// percentage yields Infinity rather than an exception.
					controller.sizeListener = new Dimension(100.0f / settings.scalingPercent);
				}
				else {
					if (settings.scalingEnabled) { // only store if new
						settings.scalingEnabled = false;
						settings.save();
					}
					controller.sizeListener = null;
				}
			}
			break;
			default: {
				final boolean newValue;
				try {
					newValue = this.source.checked;
				}
				catch (final Exception cbe) {
					AbstractFontRenderer.showThrowablePopup(cbe, null);
					// Leaves the switch when the toggle cannot be read, so no display change is
					// attempted.
					break;
				}
				final DisplayController state = (DisplayController) this.state;
				final ListMenu target = (ListMenu) this.target;
				try {
					if (newValue) {
						// Fullscreen uses the display mode at the menu's selected index and hides
						// the menu; windowed mode shows the menu again. The state object must also
						// be a DisplayScaler.
						state.enterFullscreen(((DisplayScaler) state).displayInfo.getMode(target.selectedIndex));
						target.setVisibility(Visibility.INVISIBLE);
					}
					else {
						state.restoreWindow();
						target.setVisibility(Visibility.VISIBLE);
					}
				}
				catch (final Exception cbe) {
					AbstractFontRenderer.showThrowablePopup(cbe, null);
				}
			}
			break;
		}
	}

}
