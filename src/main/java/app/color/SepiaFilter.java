/*
 * Blends each pixel by amount toward a tone built from its luminance, with red raised and blue
 * lowered, and can then restore the pixel's original HSV value. Type code 3. mapPixel does the
 * per-pixel math, apply runs it over a whole bitmap in place, and spec writes the amount back as a
 * percentage.
 */
package app.color;

import app.format.ScaledFormat;
import app.pixel.Bitmap;

public final class SepiaFilter extends Filter {
    public final float amount;
    public final HsvColor hsbState;

    public SepiaFilter(float amount, boolean preserveHue) {
        this.amount = amount;
        // A non-null hsbState turns on value preservation in mapPixel; the one object is reused
        // for every pixel.
        this.hsbState = preserveHue ? new HsvColor() : null;
    }

    @Override
    public final byte type() {
        return 3;
    }

    /**
     * Maps every pixel of the bitmap through mapPixel, in place.
     */
    public final void apply(Bitmap bitmap) {
        int width = bitmap.getWidth5();
        int height = bitmap.getHeight5();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setArgb(x, y, mapPixel(bitmap.argbAt(x, y)));
            }
        }
    }

    @Override
    public final int mapPixel(int srcRGB) {
        float amount = this.amount;
        HsvColor hsb = this.hsbState;

        int mappedRGB;
        // The lock is on the class, so every SepiaFilter instance maps one pixel at a time, and
        // the reused hsbState is read and written only inside it.
        synchronized (SepiaFilter.class) {
            if (hsb != null) {
                hsb.setArgb(srcRGB);
            }

            int r = (srcRGB & 16711680) >>> 16;
            int g = (srcRGB & '\uff00') >>> 8;
            int b = srcRGB & 255;
            // luminance from weighted channels
            int m = (2990 * r + 5870 * g + 1140 * b) / 10000;
            // amount is already a fraction from parse, so it is used as it is; amount 0.5
            // gives w = 0.5.
            float w = amount;
            // The weights sum to 10000, so m stays in 0..255. Red moves toward 1.3 times m and is
            // capped at 255, green toward m, and blue toward two thirds of m: r=g=b=90 with w=1
            // gives 117, 90, 60.
            int nr = (int) ((float) r * (1f - w) + 1.3f * (float) m * w);
            nr = nr > 255 ? 255 : nr;
            int ng = (int) ((float) g * (1f - w) + (float) m * w);
            int nb = (int) ((float) b * (1f - w) + (float) (m * 2 / 3) * w);
            // The source alpha byte is carried over unchanged.
            mappedRGB = (nr & 255) << 16 | (ng & 255) << 8 | nb & 255 | srcRGB & -16777216;
            if (hsb != null) {
                // keep the original brightness
                float v = hsb.value;
                hsb.setArgb(mappedRGB);
                hsb.setValue(v);
                mappedRGB = hsb.toArgb();
            }
        }

        return mappedRGB;
    }

    @Override
    public final String spec() {
        // An amount of 0.5 is written as 50 through ScaledFormat.HUNDREDS plus a percent sign, the
        // form Filter.parse strips and divides by 100.
        return "sepia(" + ScaledFormat.HUNDREDS.formatDouble(this.amount * 100f) + "%)";
    }
}
