package app.map;

/**
 * The map and view settings that a tile renderer's layer batches are set up for (see
 * map.MapContext).
 */
public interface MapConfig extends MapSource {
}
