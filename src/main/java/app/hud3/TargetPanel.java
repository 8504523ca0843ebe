/*
 * Syncs its page list model on each update, then shows or hides the label and summary views
 * according to whether the session has an own actor. Visibility is applied on the first update and
 * whenever the own actor changes. While the actor exists, the summary's selection is checked every
 * update against the button found for a colour from indices[0], or from the actor when that entry
 * is 0.
 */
package app.hud3;

import actor.Actor;
import app.boot.DispatchTask;
import app.boot.StatePlay;
import app.editor2.PageListModel;
import app.editor3.UnitSelectionPanel;
import app.graphics.Clock;
import app.model4.ClampedWidget;
import app.stats.view.TranslatorView;
import app.ui.state.Visibility;
import app.ui8.TabItem;

/**
 * Tab whose label view and summary view are shown only while the player has an
 * own actor; the summary's selection is kept on the button matching that actor.
 */
public final class TargetPanel extends TabItem {
    public final UnitSelectionPanel battle;
    public final PageListModel indicatorView;
    public final ClampedWidget infoView;
    public final TranslatorView summaryView;
    public final int[] indices;
    public final DispatchTask[] items;

    /** Set once the visibility has been applied for the first time. */
    public boolean initialized = false;
    /** The own actor for which the visibility was last applied. */
    public Actor lastTarget = null;

    public TargetPanel(final UnitSelectionPanel battle, final ClampedWidget infoView,
                                    final String name, final PageListModel indicatorView,
                                    final ClampedWidget labelView, final TranslatorView summaryView,
                                    final int[] indices, final DispatchTask[] items) {
        super(infoView, name);
        this.battle = battle;
        this.indicatorView = indicatorView;
        // The infoView field receives the labelView argument; the infoView argument only reaches
        // the TabItem constructor.
        this.infoView = labelView;
        this.summaryView = summaryView;
        this.indices = indices;
        this.items = items;
    }

    @Override
    public final void update(final Clock clock) {
        indicatorView.sync();
        final UnitSelectionPanel battle = this.battle;
        final ClampedWidget infoView = this.infoView;
        final StatePlay showBattle = (StatePlay) battle.delegate;
        final Actor self = showBattle.session.findViewByAccount();
        final Actor previousLocal = this.lastTarget;
        final TranslatorView summaryView = this.summaryView;
        // The initialized check forces a first application even when the own actor starts as null,
        // which equals the initial lastTarget.
        if (self != previousLocal || !this.initialized) {
            this.initialized = true;
            this.lastTarget = self;

            if (self != null) {
                infoView.setVisibility(Visibility.VISIBLE);
                summaryView.setVisibility(Visibility.VISIBLE);
            } else {
                infoView.setVisibility(Visibility.INVISIBLE_GONE);
                summaryView.setVisibility(Visibility.INVISIBLE_GONE);
            }
        }
        if (self != null) {
            int targetBuffButton = this.indices[0];
            // A zero in indices[0] falls back to the actor's own argb value.
            if (targetBuffButton == 0) {
                targetBuffButton = self.argb();
            }
            final DispatchTask[] items = this.items;
            final int buttonIndex = UnitSelectionPanel.findButtonIndex(battle, items, self, targetBuffButton);
            // The selection is only written when it differs, so an unchanged index is not set
            // again on every frame.
            if (buttonIndex != summaryView.getSelectedIndex()) {
                if (buttonIndex >= 0) {
                    summaryView.setSelectedIndex(buttonIndex);
                } else {
                    // fall back to the actor's own button, then to the first one
                    final int primaryIndex = UnitSelectionPanel.findButtonIndex(battle, items, self, self.argb());
                    if (primaryIndex >= 0) {
                        summaryView.setSelectedIndex(primaryIndex);
                    } else {
                        summaryView.setSelectedIndex(0);
                    }
                }
            }
        }
        // Children update after visibility and selection are settled.
        super.update(clock);
    }

}
