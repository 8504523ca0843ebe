package app.codec;

/**
 * Draw layers of pieces: the ground layer, and the air layer drawn above it.
 */
public final class DrawLayer {

    public static final int GROUND = 0;

    public static final int AIR = 1;

    private DrawLayer() {
    }
}
