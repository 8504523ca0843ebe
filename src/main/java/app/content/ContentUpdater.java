package app.content;

import app.async.GraphNode;

/**
 * Content that is loaded from its source and can be loaded again; the node hears when the
 * update is done.
 */
public abstract class ContentUpdater {

    /** Time of the last update that was started, or Long.MIN_VALUE before the first one. */
    public long lastUpdate = Long.MIN_VALUE;

    /**
     * Loads the content again.
     *
     * @param node hears when the content is loaded or has failed.
     */
    protected abstract void reload(GraphNode node);

    /**
     * Starts an update of the given content. Without force, content that was already updated is
     * left as it is.
     */
    public static void update(ContentUpdater updater, GraphNode node, boolean force) {
        if (force || updater.lastUpdate == Long.MIN_VALUE) {
            updater.lastUpdate = System.currentTimeMillis();
            updater.reload(node);
        }
    }
}
