package summary;

/**
 * Summary of a world's state that a STATE alter carries to the clients.
 */
public final class WorldSummary {
}
