package app.dialog;

import app.behavior.ForwardingHandle;
import app.icons.Screen;
import icons.ViewBase;

/**
 * A dialog page that shows one screen: a container shows it with handlePress, which draws the
 * screen that getCanvas gives; a subclass gives the screen back as its own class.
 */
public abstract class DialogBase extends ForwardingHandle<Screen> {

    /** The screen shown. */
    public final Screen content;

    protected DialogBase(Screen content) {
        super(content);
        this.content = content;
    }

    public abstract Screen getContent();

    /** The screen is the canvas that the container draws. */
    @Override
    public final ViewBase getCanvas() {
        return (ViewBase) this.getContent();
    }
}
