/*
 * Chroma shared through INSTANCE for the non-live state. It never reports itself active and has
 * type 0, and calls to apply or finish a channel only log a debug message and touch nothing.
 */
package app.color;

import app.crash.Diagnostics;
import app.graphics.BatchApi;

public final class IdleChroma extends Chroma {
    public static final IdleChroma INSTANCE = new IdleChroma();

    @Override
    public final void applyChannel(long now, Channel channel, BatchApi batch) {
        Diagnostics.logDebug("Chroma.push(...): called while non-LIVE.");
    }

    @Override
    public final void finishChannel(BatchApi batch) {
        Diagnostics.logDebug("Chroma.undo(...): called while non-LIVE.");
    }

    @Override
    public final boolean isActive(long now) {
        return false;
    }

    @Override
    public final byte getType() {
        return 0;
    }
}
