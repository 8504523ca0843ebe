package app.binding;

import actor.Board;
import app.widget.OwnerBinding;

/**
 * The entry chosen in a coalition list and the binding to the owner that it is shown for; the
 * binding is null while no owner is bound.
 */
public final class EntryBinder {
    public OwnerBinding binding;
    public Board entry;

    public EntryBinder(OwnerBinding binding, Board entry) {
        this.binding = binding;
        this.entry = entry;
    }
}
