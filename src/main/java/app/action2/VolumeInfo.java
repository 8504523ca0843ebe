package app.action2;

import app.platform.Platform;
import app.ui6.ItemScreen;

/**
 * An inventory item's details as a store popup shows them, with the platform the popup runs on:
 * the item's reload is posted to the platform's main thread, and the platform's store session
 * holds the inventory that the item is reloaded from.
 */
public final class VolumeInfo {
    /** Runs the reload on the main thread and holds the store session. */
    public Platform pane;
    /** The popup with the inventory item whose entries are reloaded. */
    public ItemScreen details;
}
