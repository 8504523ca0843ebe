package app.client;

/**
 * What start-up hands to the context as its executor provider: the client's {@link UsageTracker}.
 */
public interface ExecutorSource {
}
