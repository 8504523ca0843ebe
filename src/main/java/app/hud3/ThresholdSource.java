/*
 * Returns an ARGB colour for an actor. For kind 0 and the session's own actor, it uses the colour
 * of the button selected in a PriorityListView's list instead.
 */
package app.hud3;

import actor.Actor;
import app.boot.DispatchTask;
import app.boot.StatePlay;
import app.color.ArgbSource;
import app.editor2.ListEntryModel;
import app.editor3.UnitSelectionPanel;
import app.palette.ColorTone;
import ui.widget.ListSynchronizer;

/**
 * Supplies the value for {@link #target}; kind 0 uses the button selected in a
 * {@link PriorityListView} while the target is the player's own actor.
 */
public final class ThresholdSource implements ArgbSource {
    public final int kind;
    public final ListSynchronizer owner;
    public final Actor target;

    public ThresholdSource(final ListSynchronizer owner, final Actor target, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final int argb() {
        switch (kind) {
            case 0: {
                // Kind 0 needs an owner that is a ListEntryModel whose source is a
                // PriorityListView; otherwise these casts throw ClassCastException.
                final ListEntryModel m = (ListEntryModel) owner;
                final Actor local = ((StatePlay) ((PriorityListView) m.source).host.delegate).session.findViewByAccount();
                final PriorityListView source = (PriorityListView) m.source;
                final Actor target = this.target;
                if (target == local) {
                    final DispatchTask[] items = source.items;
                    // Without items, or for any actor other than the own one, the actor's own
                    // colour is returned.
                    if (items != null) {
                        final int selectedIndex = source.listView.getSelectedIndex();
                        return ((ColorTone) UnitSelectionPanel.findNthMatchingButton(source.host, items, target, selectedIndex).source).color;
                    }
                }
                // A null target that reaches this line gives 0.
                return target != null ? target.argb() : 0;
            } default: {
                final Actor target = this.target;
                return target != null ? target.argb() : 0;
            }
        }
    }
}
