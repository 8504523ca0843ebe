package wallet;

/**
 * Told when what it waits for is ready.
 */
public interface ReadyListener {
    void onReady();
}
