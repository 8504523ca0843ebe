package app.game.ui;

import app.behavior.ForwardingHandle;

import app.view3.ViewType;

import icons.IconLinkResolver;

public final class ChartViewFactory extends ViewType {

    /** The backgrounds that the charts take; null for the bare factory. */
    public final voting.NodeSet nodes;

    public ChartViewFactory(final int n) {
        this(n, null);
    }

    /** The skin's factory: charts over the skin's node set. */
    public ChartViewFactory(final int n, final voting.NodeSet nodes) {
        super(n);
        this.nodes = nodes;
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        // ChartView reads nodes.center, so a null node set throws here.
        return new ChartView(scope, nodes);
    }
}
