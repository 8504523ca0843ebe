package rtf;

import app.collect.IntArray;

/**
 * A growable list of ints, such as the colors of an exported text or the ids of pieces collected
 * during a tick.
 */
public final class IntList extends IntArray {

    public IntList(int capacity) {
        super(capacity);
    }

    public boolean contains(int value) {
        return indexOf(value) >= 0;
    }
}
