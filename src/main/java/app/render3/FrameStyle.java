package app.render3;

import app.counter.SyncCounter;

/**
 * The skin's frame: the render chain of the padded box that a framed panel draws around its
 * content.
 */
public interface FrameStyle extends SyncCounter {
}
