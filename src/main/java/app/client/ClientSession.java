package app.client;

/**
 * The player's side of the running client as the context hands it out: its usage tracking
 * ({@link UsageTracker}) and its inventory ({@link Inventory}).
 */
public interface ClientSession {
}
