/*
 * Static helpers for packed 0xAARRGGBB ints: multiply, add, blend, composite, grey, tint, hex text
 * and parsing. Also an abstract per-pixel mapper, whose subclasses supply mapPixel and run it over
 * a bitmap with applyToPixels, and fixed colour tables. Channels are read with unsigned shifts and
 * 0xff masks, and results are repacked in the same layout.
 */
package app.color;

import app.error.ConfigError;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.util.ArrayUtils;
import text.markup.StringUtils;

public abstract class ColorUtils {
  /*
   * Util.
  */
  public static int multiplyColors(int a, int b) {
    // Adding 128 and then taking (x * 257) >>> 16 divides by 255 with rounding: 255*255 gives 255,
    // and 128*255 gives 128.
    int mulA = (a >>> 24 & 0xff) * (b >>> 24 & 0xff) + 128;
    int mulR = (a >>> 16 & 0xff) * (b >>> 16 & 0xff) + 128;
    int mulG = (a >>> 8 & 0xff) * (b >>> 8 & 0xff) + 128;
    int mulB = (a & 0xff) * (b & 0xff) + 128;
    return ((mulA * 257) >>> 16) << 24 |
        ((mulR * 257) >>> 16) << 16 |
        ((mulG * 257) >>> 16) << 8 |
        ((mulB * 257) >>> 16);
  }

  // Channel-wise addition, saturating at 255.
  public static int addColors(int a, int b) {
    // An all-0xff input would saturate every channel anyway, so it is returned directly.
    if (a == 0xffffffff)
      return 0xffffffff;
    if (b == 0xffffffff)
      return 0xffffffff;
    // Alpha needs no 0xff mask here because >>> 24 already yields 0..255.
    int sumA = (a >>> 24) + (b >>> 24);
    int sumR = (a >>> 16 & 0xff) + (b >>> 16 & 0xff);
    int sumG = (a >>> 8 & 0xff) + (b >>> 8 & 0xff);
    int sumB = (a & 0xff) + (b & 0xff);
    return (sumA > 255 ? 255 : sumA) << 24 |
        (sumR > 255 ? 255 : sumR) << 16 |
        (sumG > 255 ? 255 : sumG) << 8 |
        (sumB > 255 ? 255 : sumB);
  }

  /**
   * Each channel of color is multiplied by the matching channel of tintColor over 255, so tinting
   * with 0xff808080 scales RGB by about 0.5 and keeps alpha.
   */
  public static int tint(int color, int tintColor) {
    return scaleChannels(
        ((tintColor >>> 16) & 0xff) / 255f,
        ((tintColor >>> 8) & 0xff) / 255f,
        ((tintColor) & 0xff) / 255f,
        ((tintColor >>> 24) & 0xff) / 255f,
        color);
  }

  /**
   * Maps 0..1 onto red-to-yellow for the first half and yellow-to-green for the second; 0.25 gives
   * the midpoint of red and yellow.
   */
  public static int heatColor(float a)
  {
    if(a < 0.5f)
      return ColorUtils.interpolate(a * 2.0f, 0xffff0000, 0xffffff00);
    else
      return ColorUtils.interpolate((a * 2.0f) - 1.0f, 0xffffff00, 0xff00ff00);
  }

  public static int interpolate(float t, int colorA, int colorB) {
    // Weights are out of 256. t = 0 gives IA 256 and colorA exactly, t = 1 gives colorB, and t =
    // 0.5 gives 128/128, the per-channel average.
    int IA = (int)(256f * (1f - t));
    int IB = 256 - IA;
    return
        (((colorB & 0xff) * IB) + ((colorA & 0xff) * IA)) >>> 8 |
            (((((colorB >>> 24) & 0xff) * IB) + (((colorA >>> 24) & 0xff) * IA)) >>> 8 << 24) |
            (((((colorB >>> 16) & 0xff) * IB) + (((colorA >>> 16) & 0xff) * IA)) >>> 8 << 16) |
            (((((colorB >>> 8) & 0xff) * IB) + (((colorA >>> 8) & 0xff) * IA)) >>> 8 << 8);
  }

  // Composites src over dst.
  public static int compositeOver(int src, int dst) {
    int srcA = src >>> 24 & 0xff;
    int srcR = src >>> 16 & 0xff;
    int srcG = src >>> 8 & 0xff;
    int srcB = src & 0xff;
    int dstA = dst >>> 24 & 0xff;
    int dstR = dst >>> 16 & 0xff;
    int dstG = dst >>> 8 & 0xff;
    int dstB = dst & 0xff;
    // Straight (non-premultiplied) alpha: output alpha is src alpha plus the share of dst that
    // shows through, and colours are alpha-weighted, then divided by outA. An opaque src (srcA
    // 255) gives outA 255 and returns src's colours unchanged.
    int invSrcA = 255 - srcA;
    int outA = dstA * invSrcA / 255 + srcA;
    int outR;
    int outG;
    int outB;
    // When both inputs are fully transparent, outA is 0, so the colour is set to 0 instead of
    // dividing by zero.
    if (outA == 0) {
      outR = 0;
      outG = 0;
      outB = 0;
    } else {
      outR = (dstR * dstA * invSrcA / 255 + srcR * srcA) / outA;
      outG = (dstG * dstA * invSrcA / 255 + srcG * srcA) / outA;
      outB = (dstB * dstA * invSrcA / 255 + srcB * srcA) / outA;
    }
    return (outA << 24) | (outR << 16) | (outG << 8) | outB;
  }

  public static int scaleAlpha(int color, float factor) {
    // Results above 255 clamp to 0xff; the RGB bits are kept as they are.
    int alpha = MathUtil.round(factor * ((color >>> 24) & 0xff));
    return (alpha > 255 ? 0xff : alpha) << 24 | (color & 0x00ffffff);
  }

  /**
   * Reorders each 4-byte group in place from A,R,G,B to B,A,R,G; data.length must be a multiple of
   * 4, or the last group throws ArrayIndexOutOfBoundsException.
   */
  public static void rotateBytes(byte[] data) {
    for (int i = 0; i < data.length; i += 4) {
      byte a = data[i];
      byte r = data[i + 1];
      byte g = data[i + 2];
      byte b = data[i + 3];
      data[i] = b;
      data[i + 1] = a;
      data[i + 2] = r;
      data[i + 3] = g;
    }
  }

  public static int fadeToGray(int color, float fadeStrength) {
    // A fadeStrength of 1 or more leaves color unchanged. Lower values move toward grey by 1 -
    // fadeStrength, so 0 gives full grey and 0.75 moves a quarter of the way.
    if (fadeStrength < 1f) {
      float invStrength = 1f - fadeStrength;
      if (invStrength > 0f)
        return interpolate(invStrength, color, toGrayscale(color));
    }
    return color;
  }

  public static int toGrayscale(int color)
  {
    int r = (color >>> 16) & 0xff;
    int g = (color >>> 8) & 0xff;
    int b = (color) & 0xff;

    // The weights 77 + 150 + 29 sum to 256, so >>> 8 gives a weighted average: white stays 255 and
    // black stays 0. Alpha is kept.
    int luminance = (r * 77 + g * 150 + b * 29) >>> 8;

    return (color & 0xff000000) | (luminance << 16) | (luminance << 8) | luminance;
  }

  public static String whiteHexString() {
    return toHexString(0xffffffff, true, true);
  }

  public static String toHexString(int color, boolean lowerCase, boolean alpha) {
    // The unsigned mask keeps a negative int to at most 8 hex digits.
    String str = Long.toHexString((long)color & 0xffffffffL);
    int length = alpha ? 8 : 6;

    while (str.length() < length) {
      str = "0" + str;
    }

    // Without alpha only the last six digits remain, so 0xff00ff00 gives "00ff00".
    if (!alpha && str.length() > 6)
      str = str.substring(str.length() - 6);

    return lowerCase ? str : StringUtils.toUpperString(str);
  }

  public static int scaleChannels(float r, float g, float b, float a, int color) {
    int alpha = MathUtil.round(a * ((color >>> 24) & 0xff));
    int red = MathUtil.round(r * ((color >>> 16) & 0xff));
    int grn = MathUtil.round(g * ((color >>> 8) & 0xff));
    int blu = MathUtil.round(b * ((color) & 0xff));
    // Results above 255 clamp to 255; the parameter order is r, g, b, a, unlike the ARGB layout.
    if (alpha > 255) alpha = 255;
    if (red > 255) red = 255;
    if (grn > 255) grn = 255;
    if (blu > 255) blu = 255;
    return (alpha << 24) | (red << 16) | (grn << 8) | (blu);
  }

  /*
   * ARGB hex-color.
   * */
  public static int parseArgbHex(String argb) throws ConfigError
  {
    if (argb == null) {
      throw new ConfigError("ARGB string is 'null'.", null);
    }
    int len = argb.length();
    int ini = 0;

    // Only a lowercase "0x" prefix is skipped, so "0X" fails the digit check below. The full
    // string, prefix included, is passed to parseHex.
    if ((len >= 2) && argb.charAt(0) == '0' && argb.charAt(1) == 'x') {
      ini = 2;
      len -= 2;
    }

    for (int i = 0; i < len; i++) {
      char ch = argb.charAt(ini + i);
      if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'F') && (ch < 'a' || ch > 'f')) {
        throw new ConfigError("\"" + argb + "\" is not a ARGB HEX-value.", null);
      }
    }

    return ArrayUtils.parseHex(argb.length(), argb);
  }

  /*
   * Color mapping.
  */
  public abstract int mapPixel(int argb);

  /**
   * Visits rows top to bottom and each pixel left to right, replacing it in place with mapPixel's
   * result, so the bitmap itself is changed.
   */
  public void applyToPixels(Bitmap bmp) {
    int w = bmp.getWidth5();
    int h = bmp.getHeight5();
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        bmp.setArgb(x, y, mapPixel(bmp.argbAt(x, y)));
      }
    }
  }

  /**
   * 4 rows of 4 opaque ARGB colours.
   */
  public static final int BASE_COLORS[][] = {
      {0xffffffff, 0xffc0c0c0, 0xff808080, 0xff000000},
      {0xffff0000, 0xff800000, 0xffffff00, 0xff808000},
      {0xff00ff00, 0xff008000, 0xff00ffff, 0xff008080},
      {0xff0000ff, 0xff000080, 0xffff00ff, 0xff800080}
  };

  /**
   * 16 rows of 16 opaque ARGB colours.
   */
  public static final int SHADES[][] = {
      {0xffffffff, 0xffeeeeee, 0xffdddddd, 0xffcccccc,
          0xffbbbbbb, 0xffaaaaaa, 0xffffcc00, 0xffff9900,
          0xffff6600, 0xffff3300, 0xff999999, 0xff888888,
          0xff666666, 0xff444444, 0xff222222, 0xff000000},

      {0xff99cc00, 0xffe8e8e8, 0xffe8e8e8, 0xffd8d8d8,
          0xffc8c8c8, 0xffcc9900, 0xffffcc33, 0xffffcc66,
          0xffff9966, 0xffff6633, 0xffcc3300, 0xff777777,
          0xff555555, 0xff333333, 0xff111111, 0xffcc0033},

      {0xffccff00, 0xffccff33, 0xff333300, 0xff666600,
          0xff999900, 0xffcccc00, 0xffffff00, 0xffcc9933,
          0xffcc6633, 0xff330000, 0xff660000, 0xff990000,
          0xffcc0000, 0xffff0000, 0xffff3366, 0xffff0033},

      {0xff99ff00, 0xffccff66, 0xff99cc33, 0xff666633,
          0xff999933, 0xffcccc33, 0xffffff33, 0xff996600,
          0xff993300, 0xff663333, 0xff993333, 0xffcc3333,
          0xffff3333, 0xffcc3366, 0xffff6699, 0xffff0066},

      {0xff66ff00, 0xff99ff66, 0xff66cc33, 0xff669900,
          0xff999966, 0xffcccc66, 0xffffff66, 0xff996633,
          0xff663300, 0xff996666, 0xffcc6666, 0xffff6666,
          0xff990033, 0xffcc3399, 0xffff66cc, 0xffff0099},

      {0xff33ff00, 0xff66ff33, 0xff339900, 0xff66cc00,
          0xff99ff33, 0xffcccc99, 0xffffff99, 0xffcc9966,
          0xffcc6600, 0xffcc9999, 0xffff9999, 0xffff3399,
          0xffcc0066, 0xff990066, 0xffff33cc, 0xffff00cc},

      {0xff00cc00, 0xff33cc00, 0xff336600, 0xff669933,
          0xff99cc66, 0xffccff99, 0xffffffcc, 0xffffcc99,
          0xffff9933, 0xffffcccc, 0xffff99cc, 0xffcc6699,
          0xff993366, 0xff660033, 0xffcc0099, 0xff330033},

      {0xff33cc33, 0xff66cc66, 0xff00ff00, 0xff33ff33,
          0xff66ff66, 0xff99ff99, 0xffccffcc, 0xffffffe3,
          0xfffff0ff, 0xffffe3ff, 0xffcc99cc, 0xff996699,
          0xff993399, 0xff990099, 0xff663366, 0xff660066},

      {0xff006600, 0xff336633, 0xff009900, 0xff339933,
          0xff669966, 0xff99cc99, 0xffe3ffff, 0xfffffff0,
          0xfff0ffff, 0xffffccff, 0xffff99ff, 0xffff66ff,
          0xffff33ff, 0xffff00ff, 0xffcc66cc, 0xffcc33cc},

      {0xff003300, 0xff00cc33, 0xff006633, 0xff339966,
          0xff66cc99, 0xff99ffcc, 0xffccffff, 0xff3399ff,
          0xff99ccff, 0xffccccff, 0xffcc99ff, 0xff9966cc,
          0xff663399, 0xff330066, 0xff9900cc, 0xffcc00cc},

      {0xff00ff33, 0xff33ff66, 0xff009933, 0xff00cc66,
          0xff33ff99, 0xff99ffff, 0xff99cccc, 0xff0066cc,
          0xff6699cc, 0xff9999ff, 0xff9999cc, 0xff9933ff,
          0xff6600cc, 0xff660099, 0xffcc33ff, 0xffcc00ff},

      {0xff00ff66, 0xff66ff99, 0xff33cc66, 0xff009966,
          0xff66ffff, 0xff66cccc, 0xff669999, 0xff003366,
          0xff336699, 0xff6666ff, 0xff6666cc, 0xff666699,
          0xff330099, 0xff9933cc, 0xffcc66ff, 0xff9900ff},

      {0xff00ff99, 0xff66ffcc, 0xff33cc99, 0xff33ffff,
          0xff33cccc, 0xff339999, 0xff336666, 0xff006699,
          0xff003399, 0xff3333ff, 0xff3333cc, 0xff333399,
          0xff333366, 0xff6633cc, 0xff9966ff, 0xff6600ff},

      {0xff00ffcc, 0xff33ffcc, 0xff00ffff, 0xff00cccc,
          0xff009999, 0xff006666, 0xff003333, 0xff3399cc,
          0xff3366cc, 0xff0000ff, 0xff0000cc, 0xff000099,
          0xff000066, 0xff000033, 0xff6633ff, 0xff3300ff},

      {0xff00cc99, 0xff111111, 0xff333333, 0xff555555,
          0xff777777, 0xff0099cc, 0xff33ccff, 0xff66ccff,
          0xff6699ff, 0xff3366ff, 0xff0033cc, 0xffc8c8c8,
          0xffd8d8d8, 0xffe8e8e8, 0xfff8f8f8, 0xff3300cc},

      {0xff000000, 0xff222222, 0xff444444, 0xff666666,
          0xff888888, 0xff999999, 0xff00ccff, 0xff0099ff,
          0xff0066ff, 0xff0033ff, 0xffaaaaaa, 0xffbbbbbb,
          0xffcccccc, 0xffdddddd, 0xffeeeeee, 0xffffffff},
  };

  /**
   * Refers to the same array object as SHADES, not a copy, so a write through either name shows in
   * both.
   */
  public static final int DEFAULT_PALETTE[][] = SHADES;
}
