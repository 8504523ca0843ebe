package app.client;

/**
 * What start-up hands to the context as the provider that awards are read from: the client's
 * {@link UsageTracker}.
 */
public interface UsageSource {
}
