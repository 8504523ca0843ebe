package app.text;

import text.markup2.AbstractText;

import text.markup2.Style;

/**
 * A wrapper around a {@link SegmentSequence} whose characters all share
 * one direction.
 * If {@code stripMarks} is enabled, the marks LRM (U+200E) and RLM (U+200F)
 * and the characters LRE (U+202A), RLE (U+202B) and PDF (U+202C)
 * are replaced with a zero-width space (U+200B).
 */
public final class BidiStrippedText extends AbstractText implements BidiSequence
{
  /** The underlying character sequence to be wrapped. */
  public SegmentSequence source;

  /** Flag indicating whether BiDi marks should be stripped. */
  public boolean stripMarks;

  /**
   * Returns the level of the character at the given index.
   * For this text, always 0.
   *
   * @param index Character index in the source.
   *
   * @return 0.
   */
  @Override
  public final int getLevelAt(int index)
  {
    // Every character is on level 0, as this text is never split into nested runs.
    return 0;
  }

  /**
   * Returns the direction of this text instance.
   *
   * @param index Ignored in this implementation.
   *
   * @return Direction of the whole text.
   */
  @Override
  public final TextDirection getDirectionAt(int index)
  {
    // Ignores the index because the whole text shares one direction.
    return direction;
  }

  /**
   * Returns the style associated with a given character index.
   *
   * @param index Character index.
   *
   * @return Style from source sequence.
   */
  @Override
  public final Style styleAt(int index)
  {
    return source.styleAt(index);
  }

  /**
   * Returns the character at a given index. If {@code stripMarks} is enabled,
   * LRM, RLM, LRE, RLE and PDF are replaced with a zero-width space;
   * other characters are returned unchanged.
   *
   * @param index The character index.
   *
   * @return The (possibly replaced) character.
   */
  @Override
  public final char charAt(int index)
  {
    char ch = source.charAt(index);

    if (stripMarks)
    {
      // Only the embedding and mark characters are replaced; others such as isolates and overrides
      // pass through. The replacement keeps length and indices unchanged.
      switch (ch)
      {
        // lre, rle, pdf
        case '\u202A', '\u202B', '\u202C':
          ch = '\u200B';
          break;

        // lrm, rlm
        case '\u200E', '\u200F':
          ch = '\u200B';
          break;
      }
    }

    return ch;
  }

  /**
   * Returns the base directionality of this text.
   *
   * @return The base direction.
   */
  @Override
  public final TextDirection getBaseDirection()
  {
    return direction;
  }

  /**
   * Returns the length of the underlying source text.
   *
   * @return Number of characters.
   */
  @Override
  public final int length()
  {
    return source.length();
  }

  /** Direction of the whole text. */
  public TextDirection direction;
}
