/*
 * Holds a parent filter, a non-negative size and its own clone of another WeaponValue's bit set
 * and size, so later changes to copy's bits leave this mask unaffected.
 */
package app.filter;

import app.collect.WeaponValue;
import app.combat.Filter;

import java.util.BitSet;

public final class BitMask {

    public final Filter parent;
    public final WeaponValue flags;
    public final int size;

    public BitMask(Filter parent, int size, WeaponValue copy) {

        this.parent = parent;

        if (size < 0)
            throw new IllegalArgumentException("Invalid value");

        this.size = size;

        WeaponValue flags = new WeaponValue(8, (byte) 0);

        flags.bits = (BitSet) ((BitSet) copy.bits).clone();
        flags.size = copy.size;

        this.flags = flags;
    }
}
