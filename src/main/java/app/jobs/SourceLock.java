package app.jobs;

/**
 * What a game task that loads a save is given: the screen that asked for it (lock) and the save
 * slot to load (source).
 */
public final class SourceLock {
    public final Object lock;
    public final Object source;

    public SourceLock(Object lock, Object source) {
        this.lock = lock;
        this.source = source;
    }
}
