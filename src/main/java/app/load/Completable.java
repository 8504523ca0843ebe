package app.load;

/**
 * Something that can be told that it has finished.
 */
public interface Completable {
    void complete();
}
