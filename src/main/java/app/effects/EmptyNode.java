/*
 * A shared mode-0 node whose draw does nothing, for places that need a node but no painting.
 */
package app.effects;

import app.graphics.BatchApi;

public final class EmptyNode extends IndexedNode {
    public static final EmptyNode INSTANCE = new EmptyNode(0);

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
    }

    public EmptyNode(int mode) {
        super(mode);
    }
}
