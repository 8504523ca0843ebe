package app.game.ui;

import app.behavior.ForwardingHandle;

import icons.IconLinkResolver;

public final class ToolbarViewFactory extends ComponentType {

    public ToolbarViewFactory(int n) {
        super(n);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        // This passes a null impl, which ToolbarView dereferences.
        return new ToolbarView(scope, null);
    }
}
