/*
 * Holds one drawable mapping: source and destination rectangles packed into shorts, plus a color,
 * an alpha byte and a flags byte. The flags byte is bit-packed: bits 0 to 3 feed the
 * MaskedBlendFilter in buildFilter, bit 5 is read by getFlip, and bits 6 and 7 pick the blend
 * mode. buildFilter chains color, alpha and blend mode into one filter. compareTo sorts frames by
 * ascending layer, then by descending order.
 */
package app.frames;

import app.color.ArgbFilter;
import app.color.BlendFilter;
import app.color.HueFilter;
import app.color.MaskedBlendFilter;
import app.editor3.MultiHandler;

public final class SpriteFrame implements Comparable {

    public int order;
    public int layer;
    public int color;
    public byte alpha;
    public byte flags;
    /**
     * The constructor narrows ints to short, so coordinates outside -32768 to 32767 wrap around.
     */
    public short srcX, srcY, dstX, dstY, srcWidth, srcHeight, dstWidth, dstHeight;

    public final boolean hasSameDestRect(SpriteFrame sprite) {
        return dstX == sprite.dstX && dstY == sprite.dstY && dstWidth == sprite.dstWidth && dstHeight == sprite.dstHeight;
    }

    public final BlendFilter buildFilter() {
        MultiHandler blendFilter;
        // Ordinals map as follows: ADD (1) to mode 8, ADD_COLOR (2) to 9, ADD_SHADE (3) to 10, and
        // DEF to 6. Flag bits 01 give ADD_COLOR, which gives BLEND_MODE_9.
        switch (getBlendMode().ordinal()) {
            case 1:
                blendFilter = BlendFilter.BLEND_MODE_8;
                break;
            case 2:
                blendFilter = BlendFilter.BLEND_MODE_9;
                break;
            case 3:
                blendFilter = BlendFilter.BLEND_MODE_10;
                break;
            default:
                blendFilter = BlendFilter.BLEND_MODE_6;
                break;
        }
        com.android.billingclient.api.d filter = new com.android.billingclient.api.d(25, blendFilter, new ArgbFilter(color), false);
        // alpha is a signed byte, so masking gives 0 to 255. The default of -1 becomes 255 and
        // adds no HueFilter, while 128 gives a factor of about 0.502.
        int alphaValue = alpha & 255;
        if (alphaValue != 255) {
            filter = new com.android.billingclient.api.d(25, filter, new HueFilter(alphaValue / 255.0f), false);
        }
        // Each of the low four flag bits that is set passes false for its argument: flags 8 makes
        // only the first boolean false.
        if ((flags & 15) != 0) {
            return new MaskedBlendFilter(filter, (flags & 8) == 0, (flags & 4) == 0, (flags & 2) == 0, (flags & 1) == 0);
        }
        return filter;
    }

    public final boolean isEmpty() {
        // A zero color also counts as empty. The frames built by GridSpriteFactory pass -1 as
        // color, so they are non-empty whenever their destination size is nonzero.
        return dstWidth == 0 || dstHeight == 0 || color == 0;
    }

    public final int getFlip() {
        return (flags & 32) != 0 ? 1 : 0;
    }


    public final BlendMode getBlendMode() {
        // Sign extension from the byte shift is cleared by & 3: flags 0xC0 (-64) gives 3, which is
        // ADD_SHADE.
        switch ((flags >> 6) & 3) {
            case 0:
                return BlendMode.DEF;
            case 1:
                return BlendMode.ADD_COLOR;
            case 2:
                return BlendMode.ADD;
            default:
                return BlendMode.ADD_SHADE;
        }
    }

    /**
     * Everything is zero, including the color, so isEmpty returns true for such a frame.
     */
    public SpriteFrame(int layer, int order) {
        this(layer, order, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public SpriteFrame(int layer, int order, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight, int color) {
        // The defaults are alpha -1 (opaque after masking) and flags 0 (DEF, no flip, no mask
        // bits).
        this(layer, order, srcX, srcY, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight, color, (byte) -1, (byte) 0);
    }

    public SpriteFrame(int layer, int order, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight, int color, byte alpha, byte flags) {
        this.layer = layer;
        this.order = order;
        this.srcX = (short) srcX;
        this.srcY = (short) srcY;
        this.srcWidth = (short) srcWidth;
        this.srcHeight = (short) srcHeight;
        this.dstX = (short) dstX;
        this.dstY = (short) dstY;
        this.dstWidth = (short) dstWidth;
        this.dstHeight = (short) dstHeight;
        this.color = color;
        this.alpha = alpha;
        this.flags = flags;
    }

    @Override
    public final int compareTo(Object obj) {
        // Any argument that is not a SpriteFrame gets -1.
        if (!(obj instanceof SpriteFrame)) {
            return -1;
        }
        SpriteFrame frame = (SpriteFrame) obj;
        int layer = this.layer;
        int layer2 = frame.layer;
        if (layer == layer2) {
            int order = this.order;
            int otherOrder = frame.order;
            if (order == otherOrder) {
                return 0;
            }
            // Within one layer, the higher order sorts first: order 5 against order 3 returns -1.
            return order > otherOrder ? -1 : 1;
        } else if (layer < layer2) {
            return -1;
        } else {
            return 1;
        }
    }
}
