package app.pixel;

import app.error2.ArenaException;
import galvorio.PackedColorModel;
import app.collect.Builder;
import locale.AppLocale;
import app.i18n.ActiveBundle;

/**
 * Encoding of a pixel
 */
public enum PixelFormat {
    /** no alpha */
    COLOR(24, "RGB"),
    /** with alpha */
    COLOR_ALPHA(32, "ARGB"),
    /** with no alpha*/
    SHADE(8, "GRAY"),
    /** with alpha*/
    SHADE_ALPHA(16, "GRAY.A"),
    /**  no alpha-&gt;all transparent color*/
    BLANK(32, "NONE"),
    /** color with no alpha -&gt; all pixels have the same color*/
    EQUAL(32, "FILL"),
    /** ARGB alpha -&gt; all pixels same color*/
    EQUAL_ALPHA(32, "FILL.A"),
    /** 16bit */
    BIT16(16, "HIGH"),
    /** with alpha*/
    BIT16_ALPHA(16, "HIGH.A"),
    /** 8bit with table of 256 colors (8bit) no alpha*/
    TABLE(8, "I256"),
    /** 16bit with table of 256 colors (8bit) with alpha*/
    TABLE_ALPHA(16, "I256.A"),
    /** 16bit with table of 4096 colors (12bit) no alpha*/
    T4096(16, "I4096"),
    /** 16bit with table of 4096 colors (12bit) with alpha*/
    T4096_ALPHA(16, "I4096.A");
    /**
     * Cached once because values() returns a new array on every call.
     */
    public final static PixelFormat[] VALUES = PixelFormat.values();

    /**
     * Rounds up to whole bytes, e.g. 16 bits at 3x3 gives (144 + 7) / 8 = 18.
     */
    public final int byteCount(int w, int h) {
        return (bitsPerPixel * w * h + 7) / 8;
    }

    public final String label;

    /** Bits per pixel */
    public final int bitsPerPixel;

    PixelFormat(int bitsPerPixel, String label) {
        this.label = label;
        this.bitsPerPixel = bitsPerPixel;
    }

    /**
     * Checks whether this format can store that image.
     */
    public final boolean accepts(Bitmap image) {
        // Cases that break fall through to the final return false.
        switch (this) {
        case COLOR: return !image.hasTransparency();
        case COLOR_ALPHA: return true;
        case SHADE: if (!image.hasColor() && !image.hasTransparency()) return true;
            break;
        case SHADE_ALPHA: return !image.hasColor();
        case BLANK: return image.isFilledWith(0);
        // An empty image counts as accepted; otherwise the single colour must be fully opaque.
        case EQUAL: if (image.isUniform() && (image.getWidth5() <= 0 || image.getHeight5() <= 0 || (image.getAlpha(0, 0) & 0xFF) == 0xFF)) return true;
            break;
        case EQUAL_ALPHA: return image.isUniform();
        case BIT16: if (image.fitsBitDepths(PackedColorModel.RGB666.redBits, PackedColorModel.RGB666.greenBits, PackedColorModel.RGB666.blueBits) && !image.hasTransparency()) return true;
            break;
        case BIT16_ALPHA: if (image.fitsBitDepths(PackedColorModel.RGB555.redBits, PackedColorModel.RGB555.greenBits, PackedColorModel.RGB555.blueBits) && image.fitsBitDepth(1)) return true;
            break;
        // countColors returns -1 when the image has more than the given number of colours.
        case TABLE: if (image.countColors(0x100, true) >= 0) return true;
            break;
        case TABLE_ALPHA: if (image.countColors(0x100, false) >= 0) return true;//-1 if too many
            break;
        case T4096: if (image.countColors(0x1000, true) >= 0) return true;
            break;
        // Besides fitting 4096 colours, every channel must fit 4 bits.
        case T4096_ALPHA: if (image.countColors(0x1000, false) >= 0 && image.fitsBitDepth(4)) return true;
            break;
        default: throw new ArenaException("Encoding ot implemented: " + this, 0);
        }
        return false;
    }

    /**
     * Will determine the palette colors.<br>
     * If this encoding does not have palette colors, returns null
     * @param image
     * @return
     */
    public final Builder buildPalette(Bitmap image) {
        // The non-alpha tables collect argbAt values and the alpha tables collect rgbAt values.
        switch (this) {
        case T4096:
        case TABLE:
            int maxTableSize = this == TABLE ? 256 : 4096;
            Builder builderRGB = new Builder(maxTableSize, 5);
            for (int y = 0, h = image.getHeight5(), w = image.getWidth5(); y < h; ++y)
                for (int x = 0; x < w; ++x) {
                    int argb = image.argbAt(x, y);
                    builderRGB.clearIndex(argb);

                }
            return builderRGB;
        case T4096_ALPHA:
        case TABLE_ALPHA:
            int maxTableSize2 = this == TABLE_ALPHA ? 256 : 4096;
            Builder builderARGB = new Builder(maxTableSize2, 5);
            for (int y = 0, h = image.getHeight5(), w = image.getWidth5(); y < h; ++y)
                for (int x = 0; x < w; ++x) {
                    int argb = image.rgbAt(x, y);
                    builderARGB.clearIndex(argb);

                }
            return builderARGB;
        // Formats without a palette return null, so callers must check.
        default: return null;
        }

    }

    public final @Override String toString() {
        // The label is the key passed to the translator, so changing it changes the displayed
        // text.
        return ActiveBundle.current.translate(label, AppLocale.getCurrent());
    }
}
