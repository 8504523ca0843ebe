package map;

import app.map.MapConfig;
import app.setup.GameOptions;

/**
 * What a tile renderer draws for: the client's settings, and the map's horizontal position and
 * scale on screen, which skew the shadows.
 */
public final class MapContext implements MapConfig {
    public final GameOptions settings;
    public float mapX;
    public float mapScale;

    public MapContext(GameOptions settings, float mapX, float mapScale) {
        this.settings = settings;
        this.mapX = mapX;
        this.mapScale = mapScale;
    }
}
