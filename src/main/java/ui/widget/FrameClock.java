/*
 * A Batch whose time queries return values the owner writes into its fields before each pass;
 * getFrameCount returns timeMillis.
 */
package ui.widget;

import app.behavior.ForwardingHandle;
import app.graphics.Batch;

/** Batch wrapper that also reports elapsed time. */
public final class FrameClock extends ForwardingHandle implements Batch {
    public long timeMillis;
    public double timeSeconds;

    @Override
    public final double getSeconds() {
        return this.timeSeconds;
    }

    @Override
    public final long getFrameCount() {
        return this.timeMillis;
    }
}
