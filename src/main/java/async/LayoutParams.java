package async;

/**
 * Priority of a task handed to the application's worker threads: STD for regular work, MIN for
 * work that may wait, such as releasing cached data.
 */
public enum LayoutParams {
    MIN,
    STD
}
