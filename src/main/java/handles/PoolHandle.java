package handles;

/**
 * Reaches the matchmaking pool page that an auto-join was started from.
 */
public final class PoolHandle {
    public final Object page;

    public PoolHandle(Object page) {
        this.page = page;
    }
}
