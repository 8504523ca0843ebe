/*
 * Holds four deltas for hue, saturation, value and alpha, each clamped into -1..1 when built, and
 * converts them to and from a colon-separated text form. parse reads that form and format writes
 * it back, so HsbaFilter specs survive a parse. between derives the deltas leading from one color
 * to another through HsvColor, and HsvColor.shift later applies them.
 */
package app.color;

import app.format.ScaledFormat;
import app.math.MathUtil;
import text.markup.StringUtils;

public final class HsbaAdjust {
    public float hueDelta;
    public float saturationDelta;
    public float valueDelta;
    public float alphaDelta;

    public HsbaAdjust() {
        this(0.0F, 0.0F, 0.0F);
    }

    public HsbaAdjust(float dH, float dS, float dV) {
        this(dH, dS, dV, 0.0F);
    }

    /**
     * Clamping happens only here and in between; the fields are public, so later direct writes are
     * not limited to -1..1.
     */
    public HsbaAdjust(float dH, float dS, float dV, float dA) {
        this.hueDelta = MathUtil.clamp(dH, -1.0F, 1.0F);
        this.saturationDelta = MathUtil.clamp(dS, -1.0F, 1.0F);
        this.valueDelta = MathUtil.clamp(dV, -1.0F, 1.0F);
        this.alphaDelta = MathUtil.clamp(dA, -1.0F, 1.0F);
    }

    /**
     * All deltas stay 0 when the two colors decode to exactly equal HSV and alpha. Otherwise each
     * delta is target minus source, clamped, so hue 0.9 to 0.1 gives -0.8. When the target has no
     * saturation, the saturation delta is forced to -1, so shift takes any source above its
     * near-gray threshold down to 0.
     */
    public static HsbaAdjust between(int fromColor, int toColor) {
        HsbaAdjust delta = new HsbaAdjust();
        HsvColor colorA = new HsvColor(fromColor);
        HsvColor colorB = new HsvColor(toColor);
        if (!colorA.equals(colorB)) {
            delta.hueDelta = MathUtil.clamp(
                    (colorB.hue - colorA.hue),
                    -1.0F, 1.0F
            );

            delta.saturationDelta = MathUtil.clamp(
                    (colorB.saturation <= 0.0F) ? -1.0F : (colorB.saturation - colorA.saturation),
                    -1.0F, 1.0F
            );

            delta.valueDelta = MathUtil.clamp(
                    (colorB.value - colorA.value),
                    -1.0F, 1.0F
            );

            delta.alphaDelta = MathUtil.clamp(
                    (colorB.alpha - colorA.alpha),
                    -1.0F, 1.0F
            );
        }

        return delta;
    }

    /**
     * Null gives null. Tokens map in order to hue, saturation, value and alpha; an empty or
     * missing token counts as 0, so "0.1::-0.2" gives 0.1, 0, -0.2, 0. A non-numeric token makes
     * Float.parseFloat throw NumberFormatException.
     */
    public static HsbaAdjust parse(String text) {
        if (text == null) {
            return null;
        } else {
            String[] tokens = StringUtils.splitByChar(text, ':');
            float dH = tokens.length >= 1 && tokens[0].length() > 0 ? Float.parseFloat(tokens[0]) : 0.0F;
            float dS = tokens.length >= 2 && tokens[1].length() > 0 ? Float.parseFloat(tokens[1]) : 0.0F;
            float dV = tokens.length >= 3 && tokens[2].length() > 0 ? Float.parseFloat(tokens[2]) : 0.0F;
            float dA = tokens.length >= 4 && tokens[3].length() > 0 ? Float.parseFloat(tokens[3]) : 0.0F;
            return new HsbaAdjust(dH, dS, dV, dA);
        }
    }

    /**
     * Writes the four fields parse reads, leaving each zero delta empty, so all zeros gives ":::".
     * Any Unicode minus sign from ScaledFormat is swapped for an ASCII hyphen because
     * Float.parseFloat does not accept it.
     */
    public final String format() {
        StringBuilder builder = (new StringBuilder()).append(this.hueDelta != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.hueDelta) : "").append(":");
        String text = this.saturationDelta != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.saturationDelta) : "";
        builder = builder.append(text).append(":");
        text = this.valueDelta != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.valueDelta) : "";
        builder = builder.append(text).append(":");
        text = this.alphaDelta != 0.0F ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(this.alphaDelta) : "";
        return builder.append(text).toString().replace('\u2212', '-');
    }

    /**
     * Compares exactly with == and no tolerance, so deltas that differ only by float rounding
     * count as unequal.
     */
    public final boolean equals(Object other) {
        boolean equal;
        if (other instanceof HsbaAdjust) {
            HsbaAdjust that = (HsbaAdjust) other;
            equal = this.hueDelta == that.hueDelta
                    && this.saturationDelta == that.saturationDelta
                    && this.valueDelta == that.valueDelta
                    && this.alphaDelta == that.alphaDelta;
        } else {
            equal = false;
        }

        return equal;
    }

    /**
     * Uses the same bit patterns equals compares. Adding 0.0 folds -0.0 into 0.0, so values equal
     * under == hash alike.
     */
    public final int hashCode() {
        return Float.floatToIntBits(this.hueDelta + 0.0F)
                ^ Float.floatToIntBits(this.saturationDelta + 0.0F)
                ^ Float.floatToIntBits(this.valueDelta + 0.0F)
                ^ Float.floatToIntBits(this.alphaDelta + 0.0F);
    }

    public final String toString() {
        return this.format();
    }
}
