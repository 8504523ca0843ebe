package app.text;

import app.collect.IntArray;

import app.collect.ObjectList;

import text.markup2.AbstractText;

import text.markup2.Style;

import app.crash.Diagnostics;

import app.error2.ArenaException;

/**
 * A wrapper around a {@link SegmentSequence} holding a resolved direction
 * and nesting level for each character.
 *
 * In right-to-left runs, paired characters such as brackets are mirrored.
 * If {@code stripMarks} is enabled, LRM, RLM, LRE, RLE and PDF are replaced
 * with a zero-width space (U+200B); otherwise direction control characters
 * are shown as visible symbols, e.g. LRM (U+200E) as U+2348 and
 * RLM (U+200F) as U+2347.
 */
public final class BidiText extends AbstractText implements BidiSequence
{
  /** The underlying character sequence to be wrapped. */
  public SegmentSequence source;

  /** Flag indicating whether control characters should be stripped or replaced. */
  public boolean stripMarks;

  /** Direction of each character. */
  public final ObjectList<TextDirection> levels;

  /** Nesting level of each character. */
  public final IntArray lengths;

  /**
   * Constructs a new {@code BidiText} with an initial capacity.
   *
   * @param length Initial capacity.
   */
  public BidiText(int length)
  {
    levels = new ObjectList<>(length, true);
    lengths = new IntArray(length);
  }

  /**
   * Returns the nesting level of the character at the given index.
   *
   * @param index Character index.
   *
   * @return Nesting level.
   */
  @Override
  public final int getLevelAt(int index)
  {
    return lengths.get(index);
  }

  /**
   * Returns the resolved direction of the character at the given index.
   * Past the resolved range, the last resolved direction is returned.
   *
   * @param index Character index.
   *
   * @return The direction (L2R or R2L).
   */
  @Override
  public final TextDirection getDirectionAt(int index)
  {
    // Reading past the resolved range returns the last direction; the error is logged only for the
    // index exactly one past it. With no entries at all, levels.get(-1) is reached.
    if (index >= levels.count)
    {
      if (index == levels.count)
      {
        Diagnostics.logErrorFormat(
                "Error reading BiDi character for text [{0}]. " +
                        "Index {1} >= BiDi-Size {2} (full size = {3}).",
                source.toString(), index, levels.count, source.length());
      }
      return levels.get(levels.count - 1);
    }
    return levels.get(index);
  }

  /**
   * Returns the style from the source sequence at the given index.
   *
   * @param index Character index.
   *
   * @return Style object used for rendering.
   */
  @Override
  public final Style styleAt(int index)
  {
    return source.styleAt(index);
  }

  /**
   * Returns the character at a given index, mirroring paired characters
   * in right-to-left runs and replacing direction control characters.
   *
   * @param index The character index.
   *
   * @return The possibly modified character.
   */
  @Override
  public final char charAt(int index)
  {
    char ch = source.charAt(index);

    // Mirroring runs before mark handling; only these bracket and comparison pairs are swapped.
    if (getDirectionAt(index) == TextDirection.R2L)
    {
      switch (ch)
      {
        case '(':
          return ')';
        case ')':
          return '(';
        case '<':
          return '>';
        case '>':
          return '<';
        case '[':
          return ']';
        case ']':
          return '[';
        case '{':
          return '}';
        case '}':
          return '{';
        case '\u2264':
          return '\u2265';
        case '\u2265':
          return '\u2264';
      }
    }

    // When stripping, only the marks and embedding characters become zero-width spaces; every
    // other character, isolates included, comes back unchanged.
    if (stripMarks)
    {
      switch (ch)
      {
        // LRM, RLM
        case '\u200E', '\u200F':
          return '\u200B';

        // lre, rle, pdf
        case '\u202A', '\u202B', '\u202C':
          return '\u200B';
      }
      return ch;
    }

    // visible symbols for control characters
    switch (ch)
    {
      case '\u061C', '\u200F':
        return '\u2347';

      case '\u200E':
        return '\u2348';

      case '\u2069', '\u202C':
        return '\u2341';

      case '\u2066', '\u202A', '\u202D':
        return '\u2344';

      case '\u2067', '\u202B', '\u202E':
        return '\u2343';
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

  /** Base direction of the text. */
  public TextDirection direction;

  /**
   * Resolves directions and levels for the characters from {@code start} to {@code end},
   * stopping at a category 2 character that closes a nested run.
   *
   * @return the number of characters resolved.
   */
  public final int resolveRuns(TextDirection preset, int deep, int start, int end)
  {
    int result = 0;
    while (start < end)
    {
      final BidiCategory BdC = BidiCategory.of(source.charAt(start));
      final TextDirection direction = BdC.direction;
      int step = 1;

      switch (BdC.ordinal())
      {
        // opens a nested run with its own direction
        case 0, 1:
        {
          levels.add(preset);
          lengths.add(deep);
          start++;
          result++;
          // A nested run in the same direction stays on the same level; only a direction change
          // deepens it.
          if (preset == direction)
          {
            step = 0;
          }
          int length = resolveRuns(direction, deep + step, start, end);
          start += length;
          result += length;
          // The closing character is recorded at the outer level and counted by the shared
          // increment after the switch.
          if (start < end)
          {
            levels.add(preset);
            lengths.add(deep);
            break;
          }
        }
        continue;

        // closes the nested run
        case 2:
          return result;

        case 3, 4:
        {
          if (preset == direction)
          {
            levels.add(preset);
            lengths.add(deep);
            break;
          }
          // A run against the preset goes one level deeper and extends to its last strong
          // character, stopping at any opening or closing character or strong one of the other
          // direction.
          int level = deep + 1;
          int j = start + 1;

          // find the end of the run in the other direction
          boolean overrideFound = false;
          int maxEnd = j;
          for (; j < end; ++j)
          {
            final BidiCategory nextBdC = BidiCategory.of(source.charAt(j));
            switch (nextBdC.ordinal())
            {
              case 3, 4:
                // With a differing direction the case falls through and ends the scan like an
                // opening character.
                if (direction == nextBdC.direction)
                {
                  maxEnd = j + 1;
                  break;
                }
              case 0, 1, 2:
                overrideFound = true;
                break;

              case 5, 6, 7, 8:
                break;

              default:
                throw new ArenaException("Category not found: " + nextBdC, 0);
            }

            if (overrideFound)
            {
              break;
            }
          }

          int itemSize = 0;
          int k = start;
          while (k < maxEnd)
          {
            final BidiCategory nextBdC = BidiCategory.of(source.charAt(k));
            switch (nextBdC.ordinal())
            {
              case 0, 1, 2, 3, 4, 6, 7, 8:
                levels.add(direction);
                lengths.add(level);
                break;

              case 5:
              {
                final TextDirection category = BidiCategory.CLASS_RTL;
                if (direction == category)
                {
                  levels.add(category);
                  lengths.add(level);
                  break;
                }

                // Category 5 inside an LTR run is resolved two levels below the current one.
                final int sub = resolveEuropeanNumbers(deep + 2, k, maxEnd);
                k += sub;
                itemSize += sub;
              }
              continue;

              default:
                throw new ArenaException("Category not found: " + nextBdC, 0);
            }
            k++;
            itemSize++;
          }
          start += itemSize;
          result += itemSize;
        }
        continue;

        case 5:
        {
          final TextDirection category = BidiCategory.CLASS_RTL;
          // In an RTL context category 5 characters take the current level with no further run.
          if (preset == category)
          {
            levels.add(category);
            lengths.add(deep);
            break;
          }

          final int sub = resolveEuropeanNumbers(deep + 1, start, end);
          start += sub;
          result += sub;
        }
        continue;

        case 6, 7, 8:
        {
          levels.add(preset);
          lengths.add(deep);
        }
        break;

        default:
          throw new ArenaException("Category not found: " + BdC, 0);
      }

      start++;
      result++;
    }

    return result;
  }

  /**
   * Resolves a run of category 5 characters, including single category 6
   * characters followed by a {@link BidiCategory#TEXT_NUM} character.
   *
   * @return the number of characters resolved.
   */
  public final int resolveEuropeanNumbers(final int deep, int start, final int end)
  {
    final TextDirection category = BidiCategory.CLASS_RTL;
    int result = 0;

    while (start < end)
    {
      final BidiCategory nextBdC = BidiCategory.of(source.charAt(start));
      switch (nextBdC.ordinal())
      {
        case 0, 1, 2, 3, 4, 7, 8:
          break;

        case 5:
        {
          levels.add(category);
          lengths.add(deep);

          start++;
          result++;
        }
        continue;

        case 6:
        {
          final int j = start + 1;
          // A category 6 character is kept only when it sits between number characters, as in 1,5;
          // a trailing one ends the run.
          if (j < end && BidiCategory.of(source.charAt(j)) == BidiCategory.TEXT_NUM)
          {
            levels.add(category);
            lengths.add(deep);

            levels.add(category);
            lengths.add(deep);

            start += 2;
            result += 2;
            continue;
          }
        }
        break;

        default:
          throw new ArenaException("Category not found: " + nextBdC, 0);
      }
      break;
    }

    return result;
  }
}
