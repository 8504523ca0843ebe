package app.text;

/**
 * Bidirectional category of a character, as the BiDi resolution in {@link BidiText} and
 * {@link BidiProcessor} reads it: openers and the closer of nested runs, strong characters of
 * either direction, numbers, number separators and neutrals.
 *
 * <p>The order of the constants is read through their ordinals and must stay as it is.
 *</p>
 */
public enum BidiCategory
{
  /** Opens a nested left-to-right run (LRE, LRO, LRI, FSI). */
  OPEN_L2R(TextDirection.L2R),

  /** Opens a nested right-to-left run (RLE, RLO, RLI). */
  OPEN_R2L(TextDirection.R2L),

  /** Closes a nested run (PDF, PDI). */
  CLOSE(null),

  /** Strong left-to-right character (Latin letters, LRM, ...). */
  TEXT_L2R(TextDirection.L2R),

  /** Strong right-to-left character (Hebrew and Arabic letters, RLM, ALM, ...). */
  TEXT_R2L(TextDirection.R2L),

  /** Digit (European or Arabic-Indic number). */
  TEXT_NUM(null),

  /** Separator inside a number, as the comma in 1,5. */
  NUM_SEPARATOR(null),

  /** Whitespace, segment and paragraph separators. */
  SPACE(null),

  /** Any other neutral character: symbols, punctuation, marks and controls. */
  OTHER(null);

  /**
   * Direction in which numbers are resolved: digits always run left to right, also inside
   * right-to-left text.
   */
  public static final TextDirection CLASS_RTL = TextDirection.L2R;

  /** Direction of a strong character or an opener; {@code null} for the others. */
  public final TextDirection direction;

  BidiCategory(TextDirection direction)
  {
    this.direction = direction;
  }

  /**
   * Returns the category of a character from its Unicode directionality.
   *
   * @param ch the character.
   *
   * @return its category, never {@code null}.
   */
  public static BidiCategory of(char ch)
  {
    switch (Character.getDirectionality(ch))
    {
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_ISOLATE:
      case Character.DIRECTIONALITY_FIRST_STRONG_ISOLATE:
        return OPEN_L2R;

      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ISOLATE:
        return OPEN_R2L;

      case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
      case Character.DIRECTIONALITY_POP_DIRECTIONAL_ISOLATE:
        return CLOSE;

      case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
        return TEXT_L2R;

      case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
        return TEXT_R2L;

      case Character.DIRECTIONALITY_EUROPEAN_NUMBER:
      case Character.DIRECTIONALITY_ARABIC_NUMBER:
        return TEXT_NUM;

      case Character.DIRECTIONALITY_EUROPEAN_NUMBER_SEPARATOR:
      case Character.DIRECTIONALITY_COMMON_NUMBER_SEPARATOR:
        return NUM_SEPARATOR;

      case Character.DIRECTIONALITY_WHITESPACE:
      case Character.DIRECTIONALITY_SEGMENT_SEPARATOR:
      case Character.DIRECTIONALITY_PARAGRAPH_SEPARATOR:
        return SPACE;

      default:
        return OTHER;
    }
  }
}
