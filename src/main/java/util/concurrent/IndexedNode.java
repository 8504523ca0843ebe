/*
 * Subclass of h_2 that adds one int index fixed at construction.
 */
package util.concurrent;

import util.concurrent.h_2;

public final class IndexedNode extends h_2 {
    public final int index;

    public IndexedNode(int index) {
        this.index=index;
    }
}
