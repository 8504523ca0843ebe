/*
 * Creates a ButtonView for the given scope, passing null for the node set.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;

import app.view3.ViewType;

import icons.IconLinkResolver;

public final class ButtonViewFactory extends ViewType {

    public ButtonViewFactory(int n) {
        super(n);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        return new ButtonView(scope, null);
    }
}
