/*
 * Immutable four-factor colour (A, R, G, B) that the constructor keeps non-negative. It has value
 * equality, a packed hash, and a colon-separated text form read by parse and written by toString.
 */
package app.color;

import app.format.ScaledFormat;
import text.markup.StringUtils;

public final class FloatArgb {
  public final float A;
  public final float R;
  public final float G;
  public final float B;

  @Override
  public final boolean equals(Object o) {
    if (o instanceof FloatArgb) {
      return this.A == ((FloatArgb) o).A
          && this.R == ((FloatArgb) o).R
          && this.G == ((FloatArgb) o).G
          && this.B == ((FloatArgb) o).B;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Packs the factors as 0..255 bytes of white (-1), so 1.0 maps to 255; objects equal under
    // equals always get the same hash.
    return ColorUtils.scaleChannels(R, G, B, A, -1);
  }

  public static final FloatArgb WHITE = new FloatArgb(1.0f, 1.0f, 1.0f, 1.0f);

  public static FloatArgb parse(String str)
  {
    if(str == null)
      return null;
    
    String[] split = StringUtils.splitByChar(str, ':');
    
    // Fields are a:r:g:b; a missing or empty field becomes 0, while a malformed number throws
    // NumberFormatException.
    float a = (split.length >= 1) && (split[0].length() > 0) ? Float.parseFloat(split[0]) : 0;
    float r = (split.length >= 2) && (split[1].length() > 0) ? Float.parseFloat(split[1]) : 0;
    float g = (split.length >= 3) && (split[2].length() > 0) ? Float.parseFloat(split[2]) : 0;
    float b = (split.length >= 4) && (split[3].length() > 0) ? Float.parseFloat(split[3]) : 0;
    
    return new FloatArgb(a, r, g, b);
  }

  @Override
  public final String toString()
  {
    // Zero factors are written as empty fields, which parse reads back as 0.
    return
        "" + (A != 0 ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(A) : "") +
        ":" + (R != 0 ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(R) : "") +
        ":" + (G != 0 ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(G) : "") +
        ":" + (B != 0 ? ScaledFormat.SIGNED_HUNDREDS.formatDouble(B) : "");
  }

  // Negative factors are clamped to zero.
  public FloatArgb(float a, float r, float g, float b)
  {
    this.A = a <= 0 ? 0 : a;
    this.R = r <= 0 ? 0 : r;
    this.G = g <= 0 ? 0 : g;
    this.B = b <= 0 ? 0 : b;
  }
}
