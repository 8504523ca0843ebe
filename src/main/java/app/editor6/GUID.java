package app.editor6;

import icons.IconFactory;

/**
 * Serial key of a menu-carrying editor view, numbered like ControlFactory: the same number builds
 * the same view. Each key is created once, as a constant of the view it stands for.
 */
public final class GUID extends MenuBarFactory {
    /**
     * Number of the view, as ControlFactory numbers them; fixed at construction.
     */
    public final int kind;

    public GUID(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout() {
        return new ControlFactory(this.kind).createLayout();
    }
}
