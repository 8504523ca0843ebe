/*
 * Applies a click on a production queue button for the first selected unit: kind 0 adds a model to
 * the queue, and any other kind removes one. Each click acts only on release and sends the change
 * through the controller's tracker. It then refreshes the panel's unit row cooldown from
 * computeDeadline and patches the panel's hosted slot, bar and selector arrays so the display
 * reflects the change. Those three arrays are read as parallel: index i in each describes the same
 * queue entry.
 */
package app.editor3;

import arena.FxArena;
import app.ui13.GameBase;
import controller.GameController;
import app.ui8.DelayedHoverPane;
import app.ui8.StateListener;
import app.ui.state.ButtonState;
import app.editor.AbstractFontRenderer;
import app.editor.GestureType;
import icons.IconLinkResolver;
import app.map.MapView;
import text.markup.MarkupFormatter;
import app.model5.Model;
import app.model5.Piece;
import game.sfx.SfxSlot;
import app.shortcuts.KeyCode;
import app.effects.NumericText;

public final class InputQueueSlotAction implements StateListener
{
    public final int kind;
    public final TroopCommandPanel owner;
    public final MapView element;
    public final int index;
    public final GameController panel;

    public InputQueueSlotAction(TroopCommandPanel owner, MapView element, int index, GameController panel, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
        this.element = element;
        this.index = index;
        this.panel = panel;
    }

    private final void releasePending()
    {
        return;
    }

    private final void clearPending()
    {
        return;
    }

    @Override
    public final void reset()
    {
        switch (this.kind)
        {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override
    public final void onStateChanged(boolean pressed, boolean single)
    {
        GameController controller = this.panel;
        // amount starts at 5, which is the value kept on the remove path when shift is held.
        int amount = 5;
        int slotIndex = this.index;
        TroopCommandPanel troops = this.owner;
        MapView view = this.element;
        int slot = 0;

        switch (this.kind)
        {
            case 0:
                // Only the release (pressed false) acts; a press is ignored for both kinds.
                if (!pressed)
                {
                    Piece piece = view.selectionState.manager.getFirstUnit();

                    if (piece != null)
                    {
                        // The model to add is the one last chosen for this slot index; with none
                        // recorded, nothing happens.
                        Model model = troops.unitLastSelected[slotIndex];

                        if (model != null)
                        {
                            int added;

                            // Holding shift adds 5 instead of 1.
                            if (AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown())
                            {
                                added = 5;
                            }
                            else
                            {
                                added = 1;
                            }

                            controller.tracker.sendTimedInput(piece, model, added, false);
                            FxArena arena = controller.network.arena;
                            SfxSlot sound = arena.playCreateInc;

                            if (sound != null && sound.isPlaying())
                            {
                                arena.playCreateInc.play();
                            }

                            troops.unitRowCooldown = TroopCommandPanel.computeDeadline(troops);
                            int i = 0;
                            boolean found = false;
                            DelayedHoverPane[] slots;
                            NumericText[] bars;
                            app.overlay.MapView[] selectors;

                            // Scans every hosted slot. Each slot whose selector already shows the
                            // model has its count raised by added; for example, a bar at 3 becomes
                            // 8 with shift held.
                            while (true)
                            {
                                // The arrays are reread on each pass and assigned before the bound
                                // check, so they hold values for the free-slot search below.
                                slots = troops.hostedSlots;
                                int length = slots.length;
                                bars = troops.hostedBars;
                                selectors = troops.hostedSelectors;

                                if (i >= length)
                                {
                                    break;
                                }

                                // Raise the count of a slot already holding this model
                                if (model == selectors[i].world)
                                {
                                    NumericText bar = bars[i];
                                    Integer last = bar.lastValue;
                                    bar.setNumber((last != null ? last.intValue() : Integer.MIN_VALUE) + added);
                                    found = true;
                                }

                                i++;
                            }

                            // Otherwise take the first free slot within the queue size
                            if (!found && piece.queueEnabled)
                            {
                                // The search stops at the piece's forge queue size. The first
                                // selector without a model gets the model, a count equal to added
                                // and a highlighted button, and only that one slot is filled.
                                for (int free = 0; free < piece.forge.iniQueue; free++)
                                {
                                    if (selectors[free].world == null)
                                    {
                                        // Tooltip text for the new slot: the model label, then
                                        // hints for clearing all and for removing 5 with left
                                        // shift, matching the remove path's amounts.
                                        slots[free].text = MarkupFormatter.replaceTokens(model.getLabel(false) + "\n\n" + MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1)
                                                + ": " + GameBase.translate("InputQueueModifierClearAllETC[i18n]: Clear all.") + " "
                                                + IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, true) + ": "
                                                + GameBase.translateFormat("InputQueueModifierRemoveXTimesETC[i18n]: Remove {0}x.", 5));
                                        slots[free].setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
                                        selectors[free].updateLayout(model, null);
                                        bars[free].setNumber(added);
                                        return;
                                    }
                                }

                                return;
                            }

                            return;
                        }
                    }
                }

                return;

            default:
                if (!pressed)
                {
                    Piece piece = view.selectionState.manager.getFirstUnit();

                    if (piece != null)
                    {
                        // Removal uses the model currently shown in this slot's selector, not the
                        // last chosen one.
                        Model model = troops.hostedSelectors[slotIndex].world;

                        if (model != null)
                        {
                            // Worked amounts: shift held keeps 5; no shift and single gives 1; no
                            // shift and not single gives Integer.MAX_VALUE, which clears the whole
                            // entry.
                            if (!AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown())
                            {
                                if (!single)
                                {
                                    amount = Integer.MAX_VALUE;
                                }
                                else
                                {
                                    amount = 1;
                                }
                            }

                            controller.tracker.sendIndexedInput(piece, model, amount);
                            FxArena arena = controller.network.arena;
                            SfxSlot sound = arena.playCreateDec;

                            if (sound != null && sound.isPlaying())
                            {
                                arena.playCreateDec.play();
                            }

                            troops.unitRowCooldown = TroopCommandPanel.computeDeadline(troops);

                            // Unlike the add path, this scan returns from inside the loop once it
                            // runs past the last slot.
                            while (true)
                            {
                                DelayedHoverPane[] slots = troops.hostedSlots;

                                if (slot >= slots.length)
                                {
                                    return;
                                }

                                app.overlay.MapView[] selectors = troops.hostedSelectors;

                                // Every slot showing the model is reduced by amount. For example,
                                // 7 minus 5 leaves 2. But 3 minus 5, or a positive count minus
                                // Integer.MAX_VALUE, reaches zero or below, so the slot is
                                // disabled, emptied and its bar text cleared.
                                if (model == selectors[slot].world)
                                {
                                    NumericText[] bars = troops.hostedBars;
                                    Integer last = bars[slot].lastValue;
                                    int remaining = (last != null ? last.intValue() : Integer.MIN_VALUE) - amount;

                                    if (remaining > 0)
                                    {
                                        bars[slot].setNumber(remaining);
                                    }
                                    else
                                    {
                                        slots[slot].setEnabledState(ButtonState.DISABLED);
                                        selectors[slot].updateLayout(null, null);
                                        bars[slot].setText(null);
                                    }
                                }

                                slot++;
                            }
                        }
                    }
                }

                return;
        }
    }
}
