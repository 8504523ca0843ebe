package app.editor6;

import app.editor.AbstractFontRenderer;
import icons.IconFactory;

/**
 * Layout key of an editor view, numbered like ControlFactory: the same number builds the same
 * view. Each key is created once, as a constant of the view it stands for.
 */
public final class LayoutParams extends AbstractFontRenderer {
    /**
     * Number of the view, as ControlFactory numbers them; fixed at construction.
     */
    public final int kind;

    public LayoutParams(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout() {
        return new ControlFactory(this.kind).createLayout();
    }
}
