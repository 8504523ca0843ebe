package app.async;

import app.load.Completable;

/**
 * Watches the progress of a load, and is told when the wait for it is over.
 */
public interface ProgressMonitor extends Completable {
}
