package app.client;

/**
 * The player's profile of award and stat counts as the context's executor provider holds it: the
 * client's {@link UsageTracker}.
 */
public interface ProfileStore {
}
