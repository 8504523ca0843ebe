package app.inventory;

import app.format.Ratio;
import app.pixel.ObjectSerializer;

/**
 * Maps an ordered pair of endpoints to a ratio.
 */
public final class PairEntry {
    public static final ObjectSerializer typeInfo = new ObjectSerializer(29);

    public BalanceKey first;
    public BalanceKey second;
    public Ratio value;

    /** The picker that a game was chosen in, when the entry is a busy callback's target. */
    public Object owner;
    /** The game entry chosen in the picker. */
    public Object entry;
}
