package app.dialog;

import app.icons.Screen;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * A dialog page that shows one screen: as an element it is the screen's target widget, and a
 * subclass gives the screen back as its own class.
 */
public abstract class DialogBase extends ForwardingView {

    /** The screen shown. */
    public final Screen content;

    protected DialogBase(Screen content) {
        super((ViewBase) content);
        this.content = content;
    }

    public abstract Screen getContent();
}
