package app.collect;

/**
 * The settings of a profile's badge; a badge keeps them as a key-value {@link Config}.
 */
public interface BadgeConfig {
}
