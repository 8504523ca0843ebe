/*
 * Sets the visibility of the HUD's panels on each update, after the base layout has updated. Two
 * flags drive most of it: whether the session has a settings screen, and whether the session phase
 * is anything but WATCH. The top and side bars follow the phase only, and the bottom bar follows
 * the screen only. The counter, zone and name views need the screen plus a matching selection, the
 * extra view follows a premium check, and the dimmer needs both flags.
 */
package app.hud3;

import app.editor3.SwapHost;
import app.callbacks.ViewBinder;
import app.editor3.Slot;
import app.editor3.SwapHost;
import app.gui.column.ComponentWrapper;
import app.graphics.Clock;
import app.model4.InsetWidget;
import app.model4.OverlayLayout;
import app.overlay.ToolMode;
import app.parse.TaskDispatcher;
import app.server.EntryState;
import app.ui.state.Visibility;
import app.view5.Screen;
import ui.widget.ViewGroup;

/**
 * Visibility controller that syncs HUD panel visibility
 * based on the current game state.
 */
public final class ControlsPanel extends OverlayLayout {

    public final SwapHost host;
    public final ViewBinder topBar;
    public final BuildingListPanel sideBar;
    public final ComponentWrapper bottomBar;
    public final TurnCounterView turnView;
    public final Slot unitModel;
    public final InsetWidget zoneView;
    public final Slot scoreModel;
    public final SelectedNameView nameView;
    public final TaskDispatcher taskDispatcher;
    public final OverlayLayout extraView;
    public final com.android.billingclient.api.d billingHolder;
    public final LayData dimmer;

    public ControlsPanel(SwapHost model, ViewBinder filterBox,
            BuildingListPanel hideRuleList, ComponentWrapper bodyScroll,
            TurnCounterView dragHelpView, Slot pieceLabelView,
            InsetWidget reasonPanel, Slot actionPanel,
            SelectedNameView demoView, TaskDispatcher unitExtraView,
            OverlayLayout trackerExtraView,
            com.android.billingclient.api.d questExtraView,
            LayData quadViewMode) {
        super(8);
        this.host = model;
        this.topBar = filterBox;
        this.sideBar = hideRuleList;
        this.bottomBar = bodyScroll;
        this.turnView = dragHelpView;
        this.unitModel = pieceLabelView;
        this.zoneView = reasonPanel;
        this.scoreModel = actionPanel;
        this.nameView = demoView;
        this.taskDispatcher = unitExtraView;
        this.extraView = trackerExtraView;
        this.billingHolder = questExtraView;
        this.dimmer = quadViewMode;
    }

    @Override
    public final void update(Clock engine) {
        super.update(engine);
        SwapHost model16 = host;
        Screen panel13 = model16.state.session.getSettings();
        boolean attached = (panel13 != null);
        boolean hudVisible =
                model16.state
                .session.phase != EntryState.WATCH;

        topBar.setVisibility(hudVisible
                ? Visibility.VISIBLE
                : Visibility.INVISIBLE_GONE);
        sideBar.setVisibility(hudVisible
                ? Visibility.VISIBLE
                : Visibility.INVISIBLE_GONE);

        bottomBar.setVisibility(attached
                ? Visibility.VISIBLE
                : Visibility.INVISIBLE_GONE);

        Visibility counterVis =
                        Visibility.INVISIBLE_GONE;
        // The selection checks run only when a screen exists; otherwise the view stays
        // INVISIBLE_GONE and the slot owner's settings are not read.
        if (!attached) {
            counterVis = Visibility.INVISIBLE_GONE;
        } else {
            SwapHost model = unitModel.owner;
            ToolMode editorMode29 =
                    model.state.getSettings()
                    .selectMode;
            // The turn counter shows in CREATE mode even with nothing selected, or in any mode
            // once at least one piece is selected; settings are read through the slot's owner, not
            // through host.
            if (editorMode29 == ToolMode.CREATE
                    || model.state
                            .getSettings().selectionState.selection.getSelectedCount() > 0) {
                counterVis = Visibility.VISIBLE;
            }
        }
        turnView.setVisibility(counterVis);

        Visibility zoneVis =
                        Visibility.INVISIBLE_GONE;
        if (!attached) {
            zoneVis = Visibility.INVISIBLE_GONE;
        } else {
            SwapHost model17 = scoreModel.owner;
            // The zone view needs two or more selected pieces and a selection that reports itself
            // complete.
            if (model17.state
                            .getSettings().selectionState.selection.getSelectedCount() >= 2
                    && model17.state
                            .getSettings().selectionState.selection.isComplete()) {
                zoneVis = Visibility.VISIBLE;
            }
        }
        zoneView.setVisibility(zoneVis);

        Visibility nameVis =
                        Visibility.INVISIBLE_GONE;
        if (!attached) {
            nameVis = Visibility.INVISIBLE_GONE;
        } else {
            SwapHost model18 = (SwapHost) taskDispatcher.owner;
            // The name view needs route display switched on and exactly one piece selected; with
            // two complete selections it hides while the zone view shows.
            if (model18.state
                        .getSettings().showRoutes
                && model18.state
                            .getSettings().selectionState.selection.getSelectedCount() == 1) {
                nameVis = Visibility.VISIBLE;
            }
        }
        nameView.setVisibility(nameVis);

        ViewGroup view13 = extraView;
        // extraView may be null and is then skipped; otherwise it follows isPremium on
        // billingHolder.c_2 cast to SwapHost.
        if (view13 != null) {
            view13.setVisibility(
                    ((SwapHost) billingHolder.c_2)
                    .isPremium()
                    ? Visibility.VISIBLE
                    : Visibility.INVISIBLE_GONE);
        }

        // Unlike every other panel here, the dimmer falls back to INVISIBLE rather than
        // INVISIBLE_GONE; it is visible only when there is a screen and the phase is not WATCH.
        Visibility dVis = attached && hudVisible
                ? Visibility.VISIBLE
                : Visibility.INVISIBLE;
        dimmer.setVisibility(dVis);
    }
}
