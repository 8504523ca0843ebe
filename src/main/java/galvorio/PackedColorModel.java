/*
 * Maps between ARGB colors and packed indices of 5 red bits, a chosen number of green bits and 5
 * blue bits, with red highest. getIndex packs each channel by truncation and getColor widens the
 * fields back.
 */
package galvorio;

import app.error2.ArenaException;
import app.math.MathUtil;

public final class PackedColorModel extends Palette
{

  public int redBits;
  public int greenBits;
  public int blueBits;

  public static final PackedColorModel RGB555 = PackedColorModel.create(5);
  public static final PackedColorModel RGB666 = PackedColorModel.create(6);

  /** create a packed color model with 5 red bits, {@code numOfBits} green bits
   * and 5 blue bits
   * */
  public static PackedColorModel create(int numOfBits)
  {
    final PackedColorModel res = new PackedColorModel();
    // The shifts by 8 minus a channel width must stay non-negative, hence the 0 to 8 range.
    if (numOfBits < 0 || numOfBits > 8)
    {
      throw new ArenaException("Illegal number of bits.", 0);
    }
    res.redBits = res.blueBits = 5;
    res.greenBits = numOfBits;
    return res;
  }

  @Override
  public int getColor(int intcolor)
  {
    int g = intcolor >> (greenBits + blueBits);
    g <<= (8 - redBits);
    g &= 255;
    int r = intcolor >> blueBits;
    r <<= (8 - greenBits);
    r &= 255;
    int b = intcolor << (8 - blueBits);
    b &= 255;
    // Nonzero channels get their low bits filled with ones so the top value reaches 255: a 5-bit
    // 31 becomes 248 | 7 = 255, while 0 stays 0.
    if (g != 0) g |= 255 >> redBits;
    if (r != 0) r |= 255 >> greenBits;
    if (b != 0) b |= 255 >> blueBits;
    return 0xff000000 | (g << 16) | (r << 8) | b;
  }

  @Override
  public int getColorCount()
  {
    return MathUtil.pow(2, redBits + greenBits + blueBits);
  }

  @Override
  public int getIndex(int intColor)
  {
    int red = (intColor >> 16) & 0xff;
    int green = (intColor >> 8) & 0xff;
    int blue = intColor & 0xff;

    int outred = red >> (8 - redBits);
    int outgreen = green >> (8 - greenBits);
    int outblue = blue >> (8 - blueBits);

    // With 5-5-5, 0xFF8040C0 gives 16 << 10 | 8 << 5 | 24 = 16664.
    return (outred << (greenBits + blueBits)) | (outgreen << blueBits) | outblue;
  }

  @Override
  public int findIndex(int argb)
  {
    return getIndex(argb);
  }
}
