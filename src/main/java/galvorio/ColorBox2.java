package galvorio;

// Описание диапазона цветов, представленных в терминах цветов в палитре
// для RGB555
public final class ColorBox2
{
  /**
   * lower and upper are inclusive bounds into the shared sorted array; upper below lower means an
   * empty box.
   */
  public int lower; // point to sorted array from where this colorbox starts
  public int upper; // where this colorbox ends
  /**
   * Counts pixels, the sum of histogram entries in the range.
   */
  public int count = 0; // number of colors in the colorbox
  public int level; // the level of the split tree
  public int rmin;
  public int rmax;
  public int gmin;
  public int gmax;
  public int bmin;
  public int bmax;

  @Override
  public String toString()
  {
    return
      "lower="
        + lower
        + " upper="
        + upper
        + " count="
        + count
        + " level="
        + level
        + " rmin="
        + rmin
        + " rmax="
        + rmax
        + " gmin="
        + gmin
        + " gmax="
        + gmax
        + " bmin="
        + bmin
        + " bmax="
        + bmax;
  }
};
