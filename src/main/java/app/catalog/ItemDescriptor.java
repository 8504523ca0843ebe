package app.catalog;

/**
 * Describes the item that a sync task's transfer gives to an actor; the task hands it on to the
 * transfer that runs on the host's executor.
 */
public interface ItemDescriptor {
}
