/*
 * Wraps one h_2 reference and prints it as Removed[...], which gives Removed[null] for a null
 * node.
 */
package util.concurrent;

import util.concurrent.h_2;

public final class RemovedNode {
    public final h_2 node;

    public RemovedNode(h_2 node) {
        this.node=node;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.node + "]";
    }
}
