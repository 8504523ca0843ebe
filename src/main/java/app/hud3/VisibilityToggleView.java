package app.hud3;

import actor.Actor;
import app.boot.StatePlay;
import app.editor3.UnitSelectionPanel;
import app.graphics.Clock;
import app.model4.ClampedWidget;
import app.stats.view.TranslatorView;
import app.ui.state.Visibility;
import app.ui8.TabItem;

/**
 * Tab that shows {@link #labelView} and {@link #bar} only when the panel can
 * place the player's own actor; the bar's selection is reset when shown.
 */
public final class VisibilityToggleView extends TabItem {
    public final UnitSelectionPanel panel;
    public final ClampedWidget labelView;
    public final TranslatorView bar;

    /** Set once the visibility has been applied for the first time. */
    public boolean initialized = false;
    /** The own actor for which the visibility was last applied. */
    public Actor lastTarget = null;

    public VisibilityToggleView(final UnitSelectionPanel panel, final ClampedWidget infoView,
                                                   final String name, final ClampedWidget labelView, final TranslatorView bar) {
        super(infoView, name);
        this.panel = panel;
        this.labelView = labelView;
        this.bar = bar;
    }

    @Override
    public final void update(final Clock clock) {
        final UnitSelectionPanel battle = this.panel;
        final StatePlay showBattle = (StatePlay) battle.delegate;
        final Actor self = showBattle.session.findViewByAccount();
        final Actor previousLocal = this.lastTarget;
        // Visibility is reapplied only when the own actor changes or on the first update.
        if (self != previousLocal || !this.initialized) {
            this.initialized = true;
            this.lastTarget = self;

            // A null actor is passed as is to canPlaceAt.
            if (battle.canPlaceAt(self)) {
                labelView.setVisibility(Visibility.VISIBLE);
                bar.setVisibility(Visibility.VISIBLE);
                // Each time the bar is shown, its selection returns to the first entry.
                bar.setSelectedIndex(0);
            } else {
                labelView.setVisibility(Visibility.INVISIBLE_GONE);
                bar.setVisibility(Visibility.INVISIBLE_GONE);
            }
        }
        super.update(clock);
    }

}
