package app.sync;

/**
 * What a SYNC alter tells about the sync it belongs to.
 */
public final class SyncInfo {
}
