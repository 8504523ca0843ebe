package app.bindings;

import app.client.GameSettings;
import app.crash.Diagnostics;
import app.ui8.SimpleToggle;

/**
 * Keeps a setting in step with a toggle; kind picks the setting. Kind 1 is "fullscreen at
 * startup".
 */
public final class ToggleBinding extends Diagnostics {

	public final int kind;
	public final Object target;
	public final SimpleToggle source;

	public ToggleBinding(Object target, SimpleToggle source, int kind) {
		super();
		this.kind = kind;
		this.target = target;
		this.source = source;
	}

	/**
	 * The settings are saved only when the value really changes.
	 */
	@Override
	public final void reset() {
		switch (kind) {
		case 1: {
			final boolean checked = source.checked;
			final GameSettings settings = (GameSettings) target;
			if (checked != settings.fullscreenAuto) {
				settings.fullscreenAuto = checked;
				settings.save();
			}
			return;
		}
		}
	}
}
