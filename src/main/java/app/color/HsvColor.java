/*
 * Mutable color held as hue, saturation, value and alpha floats in 0..1, with conversions to and
 * from packed ARGB ints. setArgb decodes the RGB channels into HSV, shift applies deltas with hue
 * wrapping and the other components clamped, and toArgb encodes back through hsvToArgb. HUE_LUT is
 * filled once at class load with one gray level for each whole-degree hue.
 */
package app.color;

import app.format.ScaledFormat;
import app.math.MathUtil;

public final class HsvColor {
    /**
     * Indexed by hue in whole degrees 0..359; each entry is the low byte of toGrayscale for the
     * fully saturated, full-value color at that hue, scaled to 0..1.
     */
    public static final float[] HUE_LUT = new float[360];
    public float hue;
    public float saturation;
    public float value;
    public float alpha;

    public HsvColor() {
        // A new instance has all four components at 0, so its toArgb is 0.
        this.hue = MathUtil.clamp(0f, 0f, 1f);
        this.saturation = MathUtil.clamp(0f, 0f, 1f);
        this.setValue(0f);
        this.alpha = MathUtil.clamp(0f, 0f, 1f);
    }

    public HsvColor(int argb) {
        this.setArgb(argb);
    }

    static {
        for (int i = 0; i < 360; i++) {
            HUE_LUT[i] = (float) (ColorUtils.toGrayscale(hsvToArgb((float) i / 360f, 1f, 1f, 1f)) & 255) / 255f;
        }

    }

    /**
     * Uses the same hue formula as setArgb but returns only the hue and ignores alpha. An argb of
     * 0 and any gray with equal channels both give 0; pure green 0x00FF00 has g as max, so hue =
     * (2 + 0) / 6 = 1/3.
     */
    public static float hueOf(int argb) {
        float hue = 0f;
        if (argb != 0) {
            float r = (float) (argb >>> 16 & 255) / 255f;
            float g = (float) (argb >>> 8 & 255) / 255f;
            float b = (float) (argb & 255) / 255f;
            float min = r <= g ? (r <= b ? r : b) : (g <= b ? g : b);
            float max = r >= g ? (r >= b ? r : b) : (g >= b ? g : b);
            float delta = max - min;
            if (delta > 0f) {
                hue = (r >= max ? (g - b) / delta : (g >= max ? 2f + (b - r) / delta : 4f + (r - g) / delta)) / 6f;
                if (hue < 0f) {
                    ++hue;
                }
            }
        }

        return hue;
    }

    /**
     * Scales hue to six sectors. The sector picks which channel sits at v, which at the floor u =
     * v(1-s), and which ramps through x or y. With h=0.5, s=1, v=1: h*6 = 3, fraction 0, and
     * sector 3 gives r=0, g=1, b=1. Sector 5 and any value outside 0..4 take the default branch.
     */
    public static int hsvToArgb(float h, float s, float v, float a) {
        float r;
        float g;
        float b;
        if (s <= 0f) {
            r = b = g = v;
        } else {
            h *= 6f;
            int sector = (int) h;
            float fraction = h - (float) sector;
            float u = v * (1f - s);
            float x = v * (1f - s * fraction);
            float y = v * (1f - s * (1f - fraction));
            switch (sector) {
                case 0:
                    r = v;
                    g = y;
                    b = u;
                    break;
                case 1:
                    r = x;
                    g = v;
                    b = u;
                    break;
                case 2:
                    r = u;
                    g = v;
                    b = y;
                    break;
                case 3:
                    r = u;
                    g = x;
                    b = v;
                    break;
                case 4:
                    r = y;
                    g = u;
                    b = v;
                    break;
                default:
                    r = v;
                    g = u;
                    b = x;
            }
        }

        // Alpha is rounded by MathUtil.roundToInt; each color channel is rounded by adding 0.5 and
        // truncating, then clamped to 0..255 before packing.
        return (MathUtil.roundToInt(a * 255f) & 255) << 24
                | (MathUtil.clampInt((int) (r * 255f + 0.5F), 0, 255) & 255) << 16
                | (MathUtil.clampInt((int) (g * 255f + 0.5F), 0, 255) & 255) << 8
                | MathUtil.clampInt((int) (b * 255f + 0.5F), 0, 255) & 255;
    }

    public final void shift(float dHue, float dSaturation, float dValue, float dAlpha) {
        // hue wraps around the color wheel
        float hue = (this.hue + dHue) % 1f;
        // Java's % keeps the dividend's sign, so hue 0.2 with delta -0.5 gives -0.3, which is
        // lifted to 0.7 here.
        this.hue = hue < 0f ? hue + 1f : hue;
        // near-gray colors keep their saturation
        this.saturation = (this.saturation <= 0.0009803922F) ? this.saturation : MathUtil.clamp(
                this.saturation + dSaturation,
                0f, 1f
        );

        // Value and alpha are clamped, not wrapped, so deltas past the ends stop at 0 or 1.
        this.setValue(this.value + dValue);
        this.alpha = MathUtil.clamp(this.alpha + dAlpha, 0f, 1f);
    }

    public final void setValue(float value) {
        // Every write to value inside this class goes through here, including both constructors
        // and shift, which keeps it in 0..1.
        this.value = MathUtil.clamp(value, 0f, 1f);
    }

    public final int toArgb() {
        return hsvToArgb(this.hue, this.saturation, this.value, this.alpha);
    }

    public final void setArgb(int argb) {
        float r = (float) (argb >>> 16 & 255) / 255f;
        float g = (float) (argb >>> 8 & 255) / 255f;
        float b = (float) (argb & 255) / 255f;
        float min = r <= g ? (r <= b ? r : b) : (g <= b ? g : b);
        float max = r >= g ? (r >= b ? r : b) : (g >= b ? g : b);
        float delta = max - min;
        float h = 0f;
        if (delta > 0f) {
            // The hue is measured in sixths. With red as max it uses (g-b)/delta in -1..1, green
            // as max adds 2, blue as max adds 4, and dividing by 6 maps the result to 0..1. A
            // negative result, from red max with b > g, is wrapped by adding 1.
            h = (r >= max ? (g - b) / delta : (g >= max ? 2f + (b - r) / delta : 4f + (r - g) / delta)) / 6f;
            if (h < 0f) {
                ++h;
            }
        }

        this.hue = h;
        // Saturation is delta/max, 0 for black; value is the largest channel. For 0x80FF8000: r=1,
        // g≈0.502, b=0, hue ≈ 0.502/6 ≈ 0.084, saturation 1, value 1, alpha ≈ 0.502.
        this.saturation = (max <= 0f) ? 0f : delta / max;
        this.setValue(max);
        this.alpha = (float) (argb >>> 24 & 255) / 255f;
    }

    public final boolean equals(Object other) {
        boolean equal;
        if (other instanceof HsvColor) {
            HsvColor that = (HsvColor) other;
            equal = this.hue == that.hue
                    && this.saturation == that.saturation
                    && this.value == that.value
                    && this.alpha == that.alpha;
        } else {
            equal = false;
        }

        return equal;
    }

    /**
     * Hashes the quantized ARGB form, so instances that are equal under exact float comparison
     * always hash alike.
     */
    public final int hashCode() {
        return this.toArgb();
    }

    public final String toString() {
        // Same colon layout as HsbaAdjust.format, with zero components left empty, so a new
        // instance prints ":::"; the minus sign is not replaced here.
        StringBuilder builder = (new StringBuilder()).append(this.hue != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.hue) : "").append(":");
        String text = this.saturation != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.saturation) : "";
        builder = builder.append(text).append(":");
        text = this.value != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.value) : "";
        builder = builder.append(text).append(":");
        text = this.alpha != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.alpha) : "";
        return builder.append(text).toString();
    }
}
