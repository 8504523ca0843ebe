/*
 * Exposes one point of a PointerTracker as x and y, read live on each call. Index 0 gives the
 * secondary position, 1 the primary drag anchor, and any other index the secondary drag anchor.
 */
package app.input;

import app.ui13.GameBase;

public final class AxisHandle extends GameBase {
    public final int index;
    public final PointerTracker state;

    public AxisHandle(int index, PointerTracker tracker) {
        this.index = index;
        this.state = tracker;
    }

    public final int getX() {
        switch (index) {
            case 0: return this.state.secondaryPos.x;
            case 1: return this.state.pinchStart.x;
            default: return this.state.pinchEnd.x;
        }
    }

    public final int getY() {
        switch (index) {
            case 0: return this.state.secondaryPos.y;
            case 1: return this.state.pinchStart.y;
            default: return this.state.pinchEnd.y;
        }
    }
}
