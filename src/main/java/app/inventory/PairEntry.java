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
}
