package app.action2;

/**
 * The callback of a store editor page: told, once the edited entry is saved and the page is
 * about to close, to cancel what it was waiting on.
 */
public interface Timer {
    void cancel();
}
