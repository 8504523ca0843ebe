package loader;

/**
 * Shared by the connections of one load; they synchronize their incoming data on it, so data for
 * the same load is handled one piece at a time.
 */
public final class LoadContext {
}
