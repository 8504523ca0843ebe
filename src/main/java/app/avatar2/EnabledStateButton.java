package app.avatar2;

import app.advice.InputRenderer;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;

/**
 * A button of the avatar maker that is enabled only while the panel has an assembly to work on:
 * kind 0 Select also needs an update listener to hand the avatar to, kind 1 Randomize only the assembly.
 */
public final class EnabledStateButton extends Button {
    public final MakerEditorPanel panel;
    public final int kind;

    public EnabledStateButton(MakerEditorPanel panel, InputRenderer style, CharSequence text, int kind) {
        super(style, text, null, null);
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void update(Clock clock) {
        boolean enabled;
        switch (this.kind) {
            case 0:
                enabled = this.panel.selectedMaker != null && this.panel.listener != null;
                break;
            default:
                enabled = this.panel.selectedMaker != null;
                break;
        }
        ButtonState state = enabled ? ButtonState.ENABLED : ButtonState.DISABLED;
        if (this.enabledState != state) {
            setEnabledState(state);
        }
        super.update(clock);
    }
}
