/*
 * Keeps a short list of unit records for the Piece held as the handle's delegate, and uses that
 * piece's forge config to decide whether a model may be queued.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.UnitRecord;
import app.collect.ObjectList;
import app.model5.Model;
import app.model5.Piece;

public final class RallyQueue extends ForwardingHandle {

    public final ObjectList entries;

    public boolean active;

    public boolean ready;

    {
        this.entries = new ObjectList(5, true);
    }

    public final int size2() {
        return this.entries.size;
    }

    /**
     * Only the first piece of the delegate's group counts: it must be triggered, hold items and
     * have at least one trigger charge; an empty group gives false.
     */
    public final boolean hasActiveTrigger() {
        ObjectList pieces = ((Piece)super.delegate).group.pieces;
        if (pieces.size > 0) {
            Piece first = (Piece)pieces.get(0);
            return first.triggered && first.items.size != 0 && first.trigger.charges >= 1;
        }
        return false;
    }

    /**
     * A model outside the forge's iniModels is refused. Once five or more entries are queued, a
     * listed model is accepted only if a record of it is already queued, so at five entries
     * without it the result is false.
     */
    public final boolean canAddUnit(Model model) {
        if (((Piece)super.delegate).forge.containsIniModel(model)) {
            if (this.entries.size >= 5) {
                int idx = this.entries.size - 1;
                while (idx >= 0) {
                    if (model.equals(((UnitRecord) this.entries.get(idx)).unit)) {
                        return true;
                    }
                    --idx;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    public final void removeAt(int idx) {
        this.entries.removeAt(idx);
    }

    public final UnitRecord getEntry(int idx) {
        return (UnitRecord) this.entries.get(idx);
    }

    /** Whether a unit record of the model is queued. */
    public final boolean contains(Model model) {
        for (int idx = this.entries.size - 1; idx >= 0; --idx) {
            if (model.equals(((UnitRecord) this.entries.get(idx)).unit)) {
                return true;
            }
        }
        return false;
    }
}
