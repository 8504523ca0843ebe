package app.drawable;

import app.counter.SyncCounter;

/**
 * The box drawn behind a screen's content: the render chain that a padded box wraps around its
 * child.
 */
public interface Background extends SyncCounter {
}
