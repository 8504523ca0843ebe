package app.theme;

import app.advice.KnobNode;
import app.advice.LabelWidget;
import app.layout.ToolbarSection;
import app.skin.GameSkin;

/**
 * The current skin as the room screens see it: the label style of the skin, input fields and the
 * small knob labels for warnings.
 */
public abstract class DefaultStyleConfig extends GameSkin {

	/** Input fields are label widgets. */
	public final LabelWidget fieldStyle() {
		return createLabelWidget();
	}

	/** Warnings are set as the small knob labels. */
	public final KnobNode knobStyle() {
		return createKnob();
	}

	/** A toolbar is laid out from the panel layout registered for its rows. */
	public final ToolbarSection toolbarStyle() {
		return getToolbarSection();
	}
}
