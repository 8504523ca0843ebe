package app.frames;

import app.codec3.SerialCodec;

/**
 * Provides style for a frame.
 */
public final class FrameStyle {
    public static final SerialCodec STYLE_POOL = new SerialCodec(28);

    /** Marker color of the frame. */
    public MarkerColor color;

    /** Source x-position of the image of the frame. */
    public short x;
    /** Source y-position of the image of the frame. */
    public short y;
    /** Source width of the image of the frame. */
    public short width;
    /** Source height of the image of the frame. */
    public short height;

    /** Alpha value for the frame. */
    public byte alpha;
    /** Frame flags. */
    public byte flags;
    /** Color value of the frame. */
    public int flags2;

    /**
     * Tests if the frame style matches a frame.
     *
     * @param frame A frame to compare against.
     * @return {@code true} if the frame is similar, else {@code false}.
     */
    public final boolean matches(SpriteFrame frame) {
        // Color and marker color are not compared; flags2 is compared against the frame's color
        // value.
        return (this.x == frame.srcX)
                && (this.y == frame.srcY)
                && (this.width == frame.srcWidth)
                && (this.height == frame.srcHeight)
                && (this.flags2 == frame.color)
                && (this.alpha == frame.alpha)
                && (this.flags == frame.flags);
    }

    /**
     * Copies the frame's properties to this style.
     *
     * @param frame A frame to copy the properties to the instance.
     */
    public final void copyFrom(SpriteFrame frame) {
        // Copies every field that matches() tests, so matches(frame) is true right afterwards.
        this.x = frame.srcX;
        this.y = frame.srcY;
        this.width = frame.srcWidth;
        this.height = frame.srcHeight;
        this.flags2 = frame.color;
        this.alpha = frame.alpha;
        this.flags = frame.flags;
    }

}
