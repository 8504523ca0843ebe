package app.graphics;

import app.atlas.ForwardingRegion;
import app.behavior.ForwardingHandle;

/**
 * Batch whose clock values come from its own Timer; the region is kept as given.
 */
public final class RenderStats extends ForwardingHandle implements Batch {
    public final Timer timer;

    /**
     * The timer starts at zero frames and zero seconds.
     */
    public RenderStats(ForwardingRegion forwardingRegion) {
        this.timer = new Timer();
        this.delegate = forwardingRegion;
    }

    /** Starts drawing into the region: its renderer becomes the current target. */
    public final void begin() {
        ((ForwardingRegion) this.delegate).delegate.bindTarget();
    }

    /** Draws what was queued into the region. */
    public final void end() {
        ((ForwardingRegion) this.delegate).delegate.flush();
    }

    @Override
    public final double getSeconds() {
        return this.timer.getSeconds();
    }

    @Override
    public final long getFrameCount() {
        return this.timer.getFrameCount();
    }
}
