package app.text;

/**
 * Represents a character sequence enriched with bidirectional (BiDi)
 * direction metadata used for text rendering and layout.
 */
public interface BidiSequence extends SegmentSequence
{
  /**
   * Returns the nesting level for the character at the given position.
   *
   * @param index the 0-based character index
   * @return the level at the specified index
   */
  int getLevelAt(int index);

  /**
   * Returns the resolved direction of the character at the specified index.
   *
   * @param index the 0-based character index
   * @return the TextDirection at the specified position
   */
  TextDirection getDirectionAt(int index);

  /**
   * Returns the base directionality of this text.
   *
   * @return the base TextDirection
   */
  TextDirection getBaseDirection();
}
