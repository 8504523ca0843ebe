package galvorio;

import app.pixel.ByteImage;

/**
 * How an uploaded image is optimized before it is taken (see {@link Quantizer#optimize}): its
 * largest encoded size and side, whether and how far its colors are reduced, and an optional mask
 * whose alpha is laid over the result.
 */
public final class QuantSettings {

    /** The largest encoded size in bytes; {@code Long.MAX_VALUE} for no limit. */
    public long maxBytes;
    /** The largest width and height in pixels; a larger image is scaled down to fit. */
    public int maxSide;
    /** Set by the forms that switch the color reduction on; {@link #maxColors} sets how far. */
    public boolean enabled;
    /** The most colors the image keeps; {@code Integer.MAX_VALUE} keeps all. */
    public int maxColors;
    /** The fewest colors that compressing may reduce the image to. */
    public int minColors;
    public boolean dithering;
    public int passes;
    /** How the palette is made: 0 picks by size, 1 median cut, 2 octree. */
    public int quantizeMode;
    /** Whether colors are reduced further until the image fits {@link #maxBytes}. */
    public boolean compress;
    public ByteImage mask;

    public static QuantSettings of(long maxBytes) {
        QuantSettings settings = new QuantSettings();
        settings.maxBytes = maxBytes;
        settings.maxSide = Integer.MAX_VALUE;
        settings.maxColors = Integer.MAX_VALUE;
        settings.minColors = 2;
        return settings;
    }
}
