package level;

/**
 * A level of a campaign: one stage of its quest, which a test play can start from.
 */
public interface Level {
}
