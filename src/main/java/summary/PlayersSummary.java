package summary;

/**
 * Summary of the players' states that a STATE alter carries to the clients.
 */
public final class PlayersSummary {
}
