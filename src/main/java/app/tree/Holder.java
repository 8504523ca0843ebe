/*
 * Slot entry whose id() returns its fixed PairKey owner, plus a mutable ComparableKey item.
 */
package app.tree;

import app.ids.SlotFactory;

import app.ids.Value;

import app.pair.ObjectCodec;

public final class Holder implements SlotFactory {

    public final PairKey owner;

    public ComparableKey item;
    @Override
    public final Value id() {
        return owner;
    }

    public static final ObjectCodec FLAG = new ObjectCodec(28);

    public Holder(PairKey owner) {
        this.owner = owner;
    }
}
