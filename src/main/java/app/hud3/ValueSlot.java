/*
 * Supplies an IndexedWrapper's index from the badge's current color, asking the badge again on
 * each getIndex call; the wrapper is built with -1 and the given box.
 */
package app.hud3;

import app.editor3.BadgeState;
import app.effects.Box;
import app.effects.IndexedWrapper;

/** Wrapper whose index is the badge's color. */
public final class ValueSlot extends IndexedWrapper {

    public final int mode13;
    public final BadgeState source;

    public ValueSlot(Box renderer, BadgeState source, int mode13) {
        super(-1, renderer);
        this.mode13 = mode13;
        this.source = source;
    }

    @Override
    public final int getIndex() {
        switch (mode13) {
            case 0:
                return source.getColor();
            case 1:
                return source.getColor();
            default:
                return source.getColor();
        }
    }
}
