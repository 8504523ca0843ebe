package app.sync;

/**
 * The data a SYNC alter carries.
 */
public final class SyncData {
}
