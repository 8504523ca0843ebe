package game.defaults;

/**
 * The defaults a campaign hands to each new mission.
 */
public final class MapDefaults {
}
