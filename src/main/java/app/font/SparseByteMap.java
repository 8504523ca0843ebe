/*
 * Stores byte values under int keys in 512-entry slices that are allocated on first write, so only
 * key ranges that have been written use memory. get takes a char key and returns 0 for any key
 * never written. produce returns a copy that shares the slice table with its source, so a set on
 * either one is seen by both once the table exists.
 */
package app.font;

import app.events.Producer;

public final class SparseByteMap implements Producer {

    public byte[][] values;

    public byte flags;
    public byte style;
    public short minX;
    public short minY;
    public short maxX;
    public short maxY;
    public short defaultValue;

    @Override
    public final SparseByteMap produce() {
        SparseByteMap shallowCopy = new SparseByteMap();
        shallowCopy.minX = minX;
        shallowCopy.minY = minY;
        shallowCopy.maxX = maxX;
        shallowCopy.maxY = maxY;
        shallowCopy.flags = flags;
        shallowCopy.style = style;
        shallowCopy.defaultValue = defaultValue;
        shallowCopy.values = values;
        
        return shallowCopy;
    }

    public final int get(char value) {
        byte[][] data = values;
        if (data != null) {
            // Example: key 1000 reads slice 1000 >>> 9 = 1 at offset 1000 & 0x1ff = 488. The byte
            // is sign-extended, so a stored 200 reads back as -56.
            byte[] slice = data[value >>> 9];
            if (slice != null) {
                return slice[value & 0x1ff];
            }
        }
        return 0;
    }

    public final void set(int key, int value) {
        if (values == null) {
            // 129 slices of 512 cover keys 0 to 66047, which includes every char. Larger or
            // negative keys throw ArrayIndexOutOfBoundsException.
            values = new byte[129][];
        }

        byte[][] slices = values;
        byte[] slice = slices[key >>> 9];
        if (slice == null) {
            slice = new byte[512];
            slices[key >>> 9] = slice;
        }
        slice[key & 0x1ff] = (byte) value;
    }
}
