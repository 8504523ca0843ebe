package app.maps;

/**
 * The published description of a map, as a pack locator names it; a MapRequest is made for it
 * when the map is submitted.
 */
public final class MapInfo {
}
