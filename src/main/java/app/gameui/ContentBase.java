package app.gameui;

import app.render3.BlockHandlerX;
import app.model4.WrapLayout;

/**
 * Base for content that wraps its children through the plain wrap layout context (BlockHandlerX)
 * with the given alignment.
 */
public abstract class ContentBase extends WrapLayout {

    public ContentBase(int align) {
        super(BlockHandlerX.INSTANCE, align);
    }
}
