package confirm;

import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;
import controller.GameController;

/**
 * The button of a claim that is confirmed in a dialog (claim victory, resign). The button and
 * its action share the flag: once the claim is confirmed and sent, the button stays disabled.
 */
public final class ConfirmButton extends Button {
    /** 0 for claim victory, any other mode for resign. */
    public final int mode;
    public final GameController game;
    /** flags[0] is set once the claim is confirmed. */
    public final boolean[] flags;

    public ConfirmButton(CharSequence text, GameController game, boolean[] flags, int mode) {
        super(text);
        this.mode = mode;
        this.game = game;
        this.flags = flags;
    }

    @Override
    public void update(Clock clock) {
        setEnabledState(flags[0] ? ButtonState.DISABLED : ButtonState.ENABLED);
        super.update(clock);
    }
}
