package poolui;

/**
 * The screen that a matchmaking pool page opens while it waits in a pool: page is the matchmaking
 * page whose dialog it shows, closed again when the pool ends.
 */
public final class PoolCallback {
    public final Object page;

    public PoolCallback(Object page) {
        this.page = page;
    }
}
