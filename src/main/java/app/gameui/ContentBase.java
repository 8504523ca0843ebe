package app.gameui;

import app.handlers.WrapBlockHandler;
import app.model4.WrapLayout;

/**
 * Base for content that wraps its children through WrapBlockHandler with the given alignment.
 */
public abstract class ContentBase extends WrapLayout {

    public ContentBase(int align) {
        super(WrapBlockHandler.INSTANCE, align);
    }
}
