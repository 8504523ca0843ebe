package app.client;

/**
 * What start-up hands to the context as its clock provider: the client's {@link Inventory}.
 */
public interface ClockSource {
}
