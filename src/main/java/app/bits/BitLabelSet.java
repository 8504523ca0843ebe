package app.bits;

import app.collect.BitArray;

/**
 * The bit masks of the labels of a block of map cells: twelve label masks, a secondary and a
 * tertiary mask, and whether the labels are drawn in one solid colour. Read and written whole by
 * ValueSerializer.
 */
public final class BitLabelSet {
    public boolean solidColor;
    public BitArray[] bits;
    public BitArray secondary;
    public BitArray tertiary;
}
