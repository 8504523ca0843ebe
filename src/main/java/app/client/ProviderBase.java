package app.client;

/**
 * The client's inventory as the context's clock provider hands it out: the client's
 * {@link Inventory}.
 */
public interface ProviderBase {
}
