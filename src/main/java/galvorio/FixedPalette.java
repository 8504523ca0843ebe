/*
 * Holds a fixed list of opaque ARGB colors, built either from varargs or by flattening a table of
 * rows. Both lookup methods answer with the same nearest-color search.
 */
package galvorio;

import app.color.ColorUtils;

public final class FixedPalette extends Palette
{

  public int[] colors;



  public static final FixedPalette BLACK_WHITE = FixedPalette.of(
    0xFF000000,
    0xFFFFFFFF);

  public static FixedPalette of(int... colors)
  {
    final FixedPalette res = new FixedPalette();
    // The given array is kept, not copied, and its entries get full alpha in place, so a caller
    // passing an explicit array sees it changed.
    res.colors = colors;
    for (int i = 0; i < colors.length; ++i)
    {
      res.colors[i] |= 0xFF000000;
    }
    return res;
  }

  /** takes a table of int colors, and creates a fixed palette out of it. */
  public static FixedPalette ofTable(final int[][] colors)
  {
    int[] tmpcolors = new int[colors.length * colors[0].length];
    int index = 0;
    for (final int[] row : colors)
    {
      for (final int num : row)
      {
        // expand the array if needed
        if (index == tmpcolors.length)
        {
          // Grows when later rows are longer than the first one; at index 4 the new size is max(8,
          // 7) = 8.
          int[] newcolors = new int[Math.max(8, (int) (index * 1.75f))];
          System.arraycopy(tmpcolors, 0, newcolors, 0, Math.min(tmpcolors.length, newcolors.length));
          tmpcolors = newcolors;
        }
        tmpcolors[index++] = num;
      }
    }
    // Trims to the colors actually read, so shorter rows leave no zero padding.
    final int[] actualcolors = new int[index];
    System.arraycopy(tmpcolors, 0, actualcolors, 0, index);
    return of(actualcolors);
  }

  public static final FixedPalette TABLE_PALETTE_1 =
    FixedPalette.ofTable(ColorUtils.BASE_COLORS);

  public static final FixedPalette TABLE_PALETTE_2 =
    FixedPalette.ofTable(ColorUtils.SHADES);




  @Override
  public int getColor(int num)
  {
    return colors[num];
  }

  @Override
  public int getColorCount()
  {
    return colors.length;
  }

  @Override
  public int getIndex(int argb)
  {
    return nearestIndex(argb);
  }

  @Override
  public int findIndex(int argb)
  {
    return nearestIndex(argb);
  }
}
