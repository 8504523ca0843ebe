package text.markup2;

/**
 * A {@link CharSequence} with a style per character, which can be
 * concatenated.
 */
public interface StyledText extends CharSequence {

  /**
   * @return null or a mark-up style at {@code index}.
   */
  Style styleAt(int index);

  /**
   * Create a trivial <em>attributed substring</em>.
   *
   * @param from
   *               index from, <strong>inclusive</strong>
   * @param to
   *               index to, <strong>exclusive</strong>
   * @return
   *         substring of this decorated text from [from...to)
   */
  StyledText subText(int from, int to);

  /**
   * Concatenates two contexts.
   *
   * @param text
   *             right neighbor of this.
   * @return copy of this {@link StyledText} with text at the end.
   */
  StyledText concat(CharSequence text);
}
