package app.maps;

import app.limits.ValueRange;

/**
 * The size of a new map: width and height in cells, with the size it starts from; limits bounds
 * the values the editor accepts.
 */
public final class MapSpec {
    public final int width;
    public final int height;
    public final int startWidth;
    public final int startHeight;
    public final ValueRange limits = new ValueRange();

    private MapSpec(int width, int height, int startWidth, int startHeight) {
        this.width = width;
        this.height = height;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
    }

    public static MapSpec of(int width, int height, int startWidth, int startHeight) {
        return new MapSpec(width, height, startWidth, startHeight);
    }
}
