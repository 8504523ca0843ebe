package app.text;

import app.backend.BackendRegistry;

import app.collect.IntArray;

import app.collect.ObjectList;

import app.error2.ArenaException;

import app.font.Alignment;

import markup.TextSearch;

public final class BidiProcessor
{
  // Whether the produced texts strip direction marks
  public final boolean defaultRtl;

  public BackendRegistry converter;

  public BidiText textBuffer;
  public BidiStrippedText markedText;

  public BidiProcessor(boolean defaultRtl)
  {
    this.defaultRtl = defaultRtl;
  }

  public static BidiProcessor create(int max, boolean defaultRtl)
  {
    final BidiProcessor p = new BidiProcessor(defaultRtl);
    p.textBuffer = new BidiText(max);
    p.markedText = null;
    return p;
  }

  /**
   * Analyzes a {@link CharSequence} and returns a {@link BidiSequence}
   * with directionality and level information.
   *
   * @param sequence The text to process. If null, returns null.
   * @param flow The flow used for the default direction.
   *
   * @return A processed {@link BidiSequence}.
   */
  public final BidiSequence analyze(CharSequence sequence, Alignment flow)
  {
    if (sequence == null)
      return null;

    // Any other CharSequence is converted through a lazily created registry before analysis.
    if (sequence instanceof SegmentSequence)
      return analyzeText((SegmentSequence) sequence, flow);

    if (converter == null)
    {
      converter = new BackendRegistry(9);
    }

    return analyzeText(converter.toMessage(sequence), flow);
  }

  /**
   * Performs bidi analysis on a given text.
   * Text with a single direction is returned as a reused {@link BidiStrippedText},
   * other text as a reused {@link BidiText}.
   */
  public final BidiSequence analyzeText(SegmentSequence text, Alignment flow)
  {
    if (text == null)
      return null;

    // Already analyzed — fast path
    if (text instanceof BidiSequence)
      return (BidiSequence) text;

    final int size = text.length();
    // direction of the whole text; stays null when directions are mixed
    TextDirection mode = null;
    TextDirection direction = null;
    int sh = 0;
    LOOP:

    while (true)
    {
      // Reaching the end without a direction conflict means the text has one direction, or the
      // flow default if it has none.
      if (sh >= size)
      {
        if (direction != null)
        {
          mode = direction;
        }
        else
        {
          mode = TextDirection.fromContext(flow);
        }
        break;
      }

      final char ch = text.charAt(sh);
      final BidiCategory BdC = BidiCategory.of(ch);

      switch (BdC.ordinal())
      {
        case 0, 1, 3, 4:
        {
          if (direction == null)
          {
            direction = BdC.direction;
          }
          if (BdC.direction != direction)
          {
            break LOOP;
          }
        }
        break;

        case 2, 6, 7, 8:
        break;

        case 5:
        {
          if (direction == null)
          {
            direction = BidiCategory.CLASS_RTL;
          }
          if (BidiCategory.CLASS_RTL != direction)
          {
            break LOOP;
          }
        }
        break;

        default:
        throw new ArenaException("Category not found: " + BdC, 0);
      }

      // Catches categories outside the switched cases that still carry a direction.
      if (BdC.direction != null)
      {
        if (BdC.direction != direction)
        {
          break LOOP;
        }
      }
      sh++;
    }

    final boolean stripMarks = defaultRtl;
    if (mode != null)
    {
      if (markedText == null)
      {
        markedText = new BidiStrippedText();
      }

      markedText.source = text;
      markedText.direction = mode;
      markedText.stripMarks = stripMarks;

      return markedText;
    }

    if (textBuffer == null)
    {
      textBuffer = new BidiText(text.length() + 16);
    }

    textBuffer.source = text;
    textBuffer.stripMarks = stripMarks;

    ObjectList<TextDirection> levels = textBuffer.levels;
    levels.clear();
    IntArray lengths = textBuffer.lengths;
    // Resets the reused buffers so old entries never mix with this text's entries.
    lengths.size = 0;
    textBuffer.direction = TextDirection.detectDirection(textBuffer.source, flow);

    // resolve each line separately; line breaks get the base direction at level 0
    for (int catcher = 0, end = textBuffer.source.length(); catcher < end; )
    {
      final int start = catcher;
      // When no newline is found this presumably returns end, so the last line runs to the end
      // with no break added.
      catcher = TextSearch.indexOfCharFrom(textBuffer.source, '\n', start);

      // resolveRuns stops at a closing character that closes no run; it is ignored, taking the base
      // direction at level 0, and resolution goes on after it
      int at = start + textBuffer.resolveRuns(textBuffer.direction, 0, start, catcher);
      while (at < catcher)
      {
        levels.add(textBuffer.direction);
        lengths.add(0);
        at += 1 + textBuffer.resolveRuns(textBuffer.direction, 0, at + 1, catcher);
      }

      if (catcher < end)
      {
        levels.add(textBuffer.direction);
        lengths.add(0);
      }

      ++catcher;
    }

    return textBuffer;
  }
}
