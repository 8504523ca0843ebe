/*
 * A view over an AbstractText that shifts each index by start into the base, so nothing is copied.
 */
package text.markup2;

public final class TextSlice extends BaseText {
  public final AbstractText base;
  public final int          start;
  public final int          end;

  public TextSlice(AbstractText root, int end, int start) {
    this.base = root;
    this.end = end;
    this.start = start;
  }

  @Override
  public int length() {
    return end - start;
  }

  @Override
  public char charAt(int index) {
    return base.charAt(start + index);
  }

  @Override
  public StyledText subText(int from, int to) {
    // Example: start 5 and subText(1, 3) give base range 6 to 8.
    return new TextSlice(base, start + to, start + from);
  }

  @Override
  public Style styleAt(int index) {
    return base.styleAt(start + index);
  }

}
