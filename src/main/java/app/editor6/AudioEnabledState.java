/*
 * Sets a toggle's checked and enabled state on each update from its owner, with the branch chosen
 * by mode. Mode 0 mirrors the selected balloon's enabled flag, or its parent's flag while disabled
 * for a child balloon. Mode 1 mirrors naturalAlign. Any other mode shows whether the settings
 * panel's timeline has cached frames.
 */
package app.editor6;

import app.advice.SliderRenderer;
import app.caption.CaptionShape;
import app.frames.Timeline;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.SimpleToggle;
import balloon.Balloon;
import icons.ViewBase;

public final class AudioEnabledState extends SimpleToggle {

	@Override
	public final void update(final Clock time) {
		switch (mode) {
		// The owner is cast to SettingsPanel here and to BalloonPropertiesPage in modes 0 and 1,
		// so it must match the mode; this branch leaves the button state unchanged.
		default: {
			final Timeline animation = ((SettingsPanel) owner).panel.getDocument().view;
			checked = animation != null ? animation.cachedFrameCount != 0 : false;
			break;
		}
		case 0:
			final Balloon b = ((BalloonPropertiesPage) owner).fontPicker.pendingRender;
			// No balloon, or a balloon without a shape, leaves nothing to toggle.
			if (b == null || b.style == CaptionShape.NONE) {
				setState(ButtonState.DISABLED);
				checked = false;
			} else {
				// a child balloon shows its parent's setting
				if (b.hasParent()) {
					setState(ButtonState.DISABLED);
					checked = b.parent.enabled;
				} else {
					setState(ButtonState.ENABLED);
					checked = b.enabled;
				}
			}

			break;

		case 1:
			final Balloon balloon = ((BalloonPropertiesPage) owner).fontPicker.pendingRender;
			if (balloon != null) {
				setState(ButtonState.ENABLED);
				checked = balloon.naturalAlign;
			} else {
				setState(ButtonState.DISABLED);
				checked = false;
			}
			break;
		}
	}

	public AudioEnabledState(final ViewBase owner, final SliderRenderer state, final int mode) {
		super(state);

		this.mode = mode;
		this.owner = owner;
	}

	public final ViewBase owner;

	public final int mode;
}
