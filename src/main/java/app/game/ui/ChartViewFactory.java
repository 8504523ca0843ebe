package app.game.ui;

import app.behavior.ForwardingHandle;

import app.view3.ViewType;

import icons.IconLinkResolver;

public final class ChartViewFactory extends ViewType {

    public ChartViewFactory(final int n) {
        super(n);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        // ChartView reads nodes.center, so a null node set throws here.
        return new ChartView(scope, null);
    }
}
