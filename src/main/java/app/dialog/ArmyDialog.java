package app.dialog;

import actor.Actor;
import app.army.UnitSlot;
import widget.Element;

/**
 * The dialog in which a player puts an army together: its view lists the player's roster, and a
 * spinner gives the amount that a slot may cost.
 */
public final class ArmyDialog {

    /** The army view that the dialog shows. */
    public Element view;

    public ArmyDialog(Element view) {
        this.view = view;
    }

    /**
     * The slot that fits the given amount best: the costliest of the slots whose cost does not
     * exceed it; the first of equal ones. Null when none fits, or when there are no slots.
     */
    public static UnitSlot pickSlot(ArmyDialog dialog, UnitSlot[] slots, Actor player, int amount) {
        UnitSlot best = null;
        if (slots != null) {
            for (UnitSlot slot : slots) {
                if (slot != null && slot.cost <= amount && (best == null || slot.cost > best.cost)) {
                    best = slot;
                }
            }
        }
        return best;
    }
}
