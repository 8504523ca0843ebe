package app.submit;

/**
 * Makes a screen of one kind; a screen cache keeps one per supplier and asks it for a new one when
 * it has none.
 */
public interface ScreenSupplier {
    Object create();
}
