package client;

/**
 * The player's award and stat counts as the pool's rating state keeps them: the context's
 * executor provider, the client's app.client.UsageTracker.
 */
public interface RatingFilter {
}
