package app.sync;

/**
 * The extras a SYNC alter carries beside its data.
 */
public final class SyncExtra {
}
