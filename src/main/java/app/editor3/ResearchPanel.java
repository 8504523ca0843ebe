/*
 * A vertical panel stacking three views built on one map view, whose visibility it settles on
 * every update from a pending target. refreshVisibility shows the overview view when no target is
 * pending and the list view when one is. It keeps the log view unbound and hidden. It drops the
 * target once the panel is marked dirty or has gone unchecked for more than 700 ms.
 */
package app.editor3;

import app.collect.ActionTask;
import app.asset.Holder;
import app.config.ConfigReport;
import controller.GameController;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.graphics.Clock;
import app.model4.LinearLayout;
import app.map.MapView;
import app.model5.PieceDef;
import app.ui.state.Visibility;

public final class ResearchPanel extends AbstractPanel {

    public final MapView context;

    public final OverviewPanel stateView;
    public final ChromaOp listView;
    public final MapActions logView;

    /** The model picked to be created, shown by the HUD's turn counter; its value is null when none is. */
    public final Holder selection = new Holder(null);
    /**
     * Pending piece for the list view; while null the overview view is shown instead.
     */
    public PieceDef target;
    /**
     * When set, the next refresh clears target and the list view's pending target.
     */
    public boolean dirty;
    public long lastCheckTime;

    public ResearchPanel(GameController controller, InputQueueActions assembler, MapView context) {
        super();
        target = null;
        dirty = false;
        // Starting at Long.MAX_VALUE means the first refresh never counts as stale.
        lastCheckTime = Long.MAX_VALUE;
        this.context = context;
        LinearLayout layout = GameBase.verticalBox(10);
        this.setSingleChild(layout);
        this.stateView = new OverviewPanel(controller, new CachedDelegate(this, 29), context);
        layout.addChild(stateView, false);
        this.listView = new ChromaOp(controller, new ActionTask(this, context, controller, 18, false), context);
        layout.addChild(listView, false);
        this.logView = new MapActions(controller, new ActionTask(this, context, assembler, 19, false), context);
        layout.addChild(logView, false);
    }

    /**
     * Returns early while the map view has an action in progress, and lastCheckTime is not updated
     * then, so a long action can make the next refresh drop the target. E.g. last check at 1000
     * and now 1800: 1000 < 1100, so the target is cleared.
     */
    public final void refreshVisibility() {
        if (context.selectionState.currentAction != null) {
            return;
        }
        // Drop the pending target when marked dirty or not refreshed for over 700 ms
        if (dirty || lastCheckTime < ConfigReport.getApp().now() - 700L) {
            this.target = null;
            this.dirty = false;
            listView.pendingTarget = null;
        }
        this.lastCheckTime = ConfigReport.getApp().now();
        if (target != null) {
            stateView.setVisibility(Visibility.INVISIBLE_GONE);
            listView.setVisibility(Visibility.VISIBLE);
        }
        else {
            stateView.setVisibility(Visibility.VISIBLE);
            listView.setVisibility(Visibility.INVISIBLE_GONE);
        }
        logView.bind(null);
        logView.setVisibility(Visibility.INVISIBLE_GONE);
    }

    @Override
    public final void update(Clock clock) {
        // Visibility is settled before the widget's own update runs.
        refreshVisibility();
        super.update(clock);
    }
}
