package app.editor3;

import app.map.MapView;
import app.model4.AlignedWidget;
import app.ui2.CachedDelegate;
import controller.GameController;

/**
 * The overview part of the research panel, shown while no target is pending; its actions go to
 * the panel through the delegate.
 */
public final class OverviewPanel extends AlignedWidget {

    public final GameController controller;
    public final CachedDelegate delegate;
    public final MapView context;

    public OverviewPanel(GameController controller, CachedDelegate delegate, MapView context) {
        this.controller = controller;
        this.delegate = delegate;
        this.context = context;
    }
}
