package app.sync;

/**
 * Guards the syncs of the uploader; the component provider hands one to each uploader it makes.
 */
public final class SyncGuard {
}
