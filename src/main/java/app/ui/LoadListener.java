package app.ui;

/**
 * Waits for access to a file location (see ResourceManager.registerFile): execute runs once access
 * is granted, onError gets the reason it was refused.
 */
public interface LoadListener {
    void execute();

    void onError(Exception error);
}
