package app.controls;

import app.advice.ButtonSkin;
import app.buttons.ButtonBar;
import app.comic.FrameContext;
import app.ui.state.ButtonState;
import app.ui8.Button;

/**
 * A button whose press does what its mode says (play, pause, next, ...); the mode and the
 * enabled state can change while it is shown.
 */
public class ModeButton extends Button {
    /** The bar that holds the button and its label, or null for a button on its own. */
    public final ButtonBar bar;
    /** The skin that draws the button for each mode, or null when the bar draws it. */
    public final ButtonSkin skin;
    /** What the button does when pressed. */
    public ButtonMode mode;
    /** Run when the button is pressed. */
    public Object action;

    public ModeButton(ButtonBar bar) {
        this.bar = bar;
        this.skin = null;
        this.mode = ButtonMode.PLAY;
    }

    public ModeButton(ButtonSkin skin, ButtonMode mode) {
        this.bar = null;
        this.skin = skin;
        this.mode = mode;
    }

    /** A button drawn by the renderer of a skin that the icons handed out. */
    public ModeButton(app.forms.ButtonSkin skin, ButtonMode mode) {
        this(skin.renderer, mode);
    }

    public void setMode(ButtonMode mode) {
        this.mode = mode;
    }

    public void setState(ButtonState state) {
        setEnabledState(state);
    }

    public void update(FrameContext context) {
        super.update(context);
    }
}
