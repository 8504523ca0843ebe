/*
 * Creates a PanelView with no callback, so each one takes the game parser's default toolbar
 * section.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;

import icons.IconLinkResolver;

public final class PanelViewFactory extends ComponentType {

    public PanelViewFactory(int n) {
        super(n);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        return new PanelView(scope, null);
    }
}
