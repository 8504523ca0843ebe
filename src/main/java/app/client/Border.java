package app.client;

/**
 * The game client's tracking of what the player does and earns: awards, play statistics and
 * finished missions. {@link UsageTracker} is the base of its implementations.
 */
public interface Border {
}
