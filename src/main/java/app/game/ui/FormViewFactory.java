/*
 * Creates a FormView with no callback, so each one gets the game parser's default renderer.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;

import app.view3.ViewType;

import icons.IconLinkResolver;

public final class FormViewFactory extends ViewType {

    public FormViewFactory(int n) {
        super(n);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        return new FormView(scope, null);
    }
}
