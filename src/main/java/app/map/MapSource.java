package app.map;

/**
 * The map that the layers of a tile renderer draw (see map.MapContext).
 */
public interface MapSource {
}
