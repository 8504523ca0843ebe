package app.text;

import app.font.Alignment;

import app.error2.ArenaException;

import app.locale.Language;

import locale.AppLocale;

/**
 * Represents the bidirectional text flow direction.
 *
 * <p>This enumeration defines whether text flows Left-to-Right (L2R)
 * or Right-to-Left (R2L).
 *</p>
 *
 * <p>Each direction has a code and a corresponding CSS name (LTR or RTL),
 * which is also its string form.
 *</p>
 */
public enum TextDirection
{
  /** Left-to-Right text flow (LTR). */
  L2R("L2R", "LTR"),

  /** Right-to-Left text flow (RTL). */
  R2L("R2L", "RTL");

  /** All possible {@link TextDirection} values. */
  public static final TextDirection[] all = values();

  /** Internal code used to identify the direction. */
  public final String code;

  /** CSS representation of the direction (LTR or RTL). */
  public final String cssName;

  /**
   * Enum constructor.
   *
   * @param code    Internal code identifier.
   * @param cssName CSS representation of the direction.
   */
  TextDirection(String code, String cssName)
  {
    this.code = code;
    this.cssName = cssName;
  }

  /**
   * Determines if the given character is a whitespace or a zero-width space.
   *
   * @param ch the character to test.
   *
   * @return {@code true} if the character is a whitespace or zero-width space,
   *         {@code false} otherwise.
   */
  public static boolean isSpaceChar(char ch)
  {
    switch (ch)
    {
      case '\u200B':
      case '\t':
      case '\n':
      case '\f':
      case '\r':
      case ' ':
        return true;
    }
    return false;
  }

  /**
   * Detects the direction of a sequence of characters.
   * Falls back to the default direction of the given flow.
   *
   * @param str    The character sequence to analyze, may be {@code null}.
   * @param start  The flow used for the default direction.
   *
   * @return The detected TextDirection.
   */
  public static TextDirection detectDirection(CharSequence str, Alignment start)
  {
    // Establish default direction from the flow as a starting point
    TextDirection dir = fromContext(start);
    // Search for the first char with a direction and base direction on that
    if (str != null)
    {
      for (int i = 0, size = str.length(); i < size; i++)
      {
        final BidiCategory BdC = BidiCategory.of(str.charAt(i));
        final TextDirection direction = BdC.direction;
        if (direction != null)
        {
          dir = direction;
          break;
        }
      }
    }
    return dir;
  }

  /**
   * Determines the default {@code TextDirection} for a flow.
   *
   * Without a flow, a direction forced by {@link BidiSettings} is used when set;
   * otherwise the direction follows the language of the current locale.
   *
   * @param start The flow, may be {@code null}.
   * @return The determined direction.
   *
   * @throws ArenaException If the flow is not supported.
   */
  public static TextDirection fromContext(Alignment start)
  {
    // Ordinals 0 and 2 take the context default, 1 and 3 its opposite, 4 and 6 force LTR, 5 and 7
    // force RTL, and 8 and 9 take the default; any other ordinal throws.
    TextDirection rtl = R2L;
    TextDirection ltr = L2R;
    if (start != null)
    {
      switch (start.ordinal())
      {
        case 0:
        case 2:
          return fromContext(null);
        case 1:
        case 3:
          // Anything that is not LTR, RTL included, gives LTR here.
          if (fromContext(null) == ltr)
          {
            return rtl;
          }
          return ltr;
        case 4:
        case 6:
          return ltr;
        case 5:
        case 7:
          return rtl;
        case 8:
        case 9:
          return fromContext(null);
        default:
          throw new ArenaException("Flow not implemented: " + start, 0);
      }
    }
    // A forced direction overrides the locale only when no flow is given.
    TextDirection forced = TransliterationTables.fallback;
    if (forced != null)
    {
      return forced;
    }
    Language language = AppLocale.current().language;
    if (language == null)
    {
      return ltr;
    }
    // languages written right to left
    int ordinal = language.ordinal();
    // Only these five language ordinals give RTL; adding a language means adding its ordinal here.
    if (ordinal != 7 && ordinal != 42 && ordinal != 56 && ordinal != 170 && ordinal != 178)
    {
      return ltr;
    }
    return rtl;
  }

  @Override
  public final String toString()
  {
    return cssName;
  }
}
