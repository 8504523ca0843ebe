package app.task;

/**
 * Hosts a profile page for the callbacks that fill it.
 */
public final class ProfileHost {
    public final Object page;

    public ProfileHost(final Object page) {
        this.page = page;
    }
}
