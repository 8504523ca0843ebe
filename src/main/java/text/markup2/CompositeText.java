/*
 * Joins text pieces end to end, and each query walks the pieces in order, subtracting each piece's
 * length from the index until it reaches the piece that holds it. Null pieces are skipped and
 * count as empty. The sequences and flags lists run in parallel: append records for each piece
 * whether it is a StyledText, and styleAt uses that to return null inside plain character
 * sequences.
 */
package text.markup2;

import app.collect.ObjectList;
import app.collect.TextBuilder;

public final class CompositeText implements StyledText {
  public final ObjectList sequences;
  /**
   * One Boolean per piece, at the same index as in sequences: true when that piece is a
   * StyledText.
   */
  public final ObjectList flags;

  public CompositeText(CharSequence... sequences) {
    this(sequences.length);
    for (int i = 0; i < sequences.length; i++) {
      append(sequences[i]);
    }
  }

  @Override
  public StyledText concat(CharSequence text) {
    if (text instanceof CompositeText) {
      CompositeText comp = (CompositeText) text;
      CompositeText copy = new CompositeText(sequences.size + comp.sequences.size);
      for (int i = 0; i < sequences.size; i++) {
        copy.append((CharSequence) sequences.get(i));
      }
      for (int i = 0; i < comp.sequences.size; i++) {
        copy.append((CharSequence) comp.sequences.get(i));
      }
      return copy;
    } else if (sequences.size <= 0 && text instanceof StyledText) {
      return (StyledText) text;
    }
    CompositeText copy = new CompositeText(sequences.size + 1);
    for (int i = 0; i < sequences.size; i++) {
      copy.append((CharSequence) sequences.get(i));
    }
    copy.append(text);

    return copy;
  }

  @Override
  public int length() {
    int length = 0;
    for (int i = 0; i < sequences.size; i++) {
      CharSequence child = (CharSequence) sequences.get(i);
      if (child != null) {
        length += child.length();
      }
    }
    return length;
  }

  @Override
  public char charAt(int index) {
    for (int i = 0; i < sequences.size; i++) {
      CharSequence single = (CharSequence) sequences.get(i);
      if (single != null) {
        if (index < single.length()) {
          return single.charAt(index);
        }
        index -= single.length();
      }
    }
    // Reached when index is at or past length().
    throw new IllegalArgumentException("Wrong index for char.");
  }

  @Override
  public StyledText subText(int start, int end) {
    CompositeText sub = new CompositeText(sequences.size);
    for (int i = 0; i < sequences.size; i++) {
      CharSequence single = (CharSequence) sequences.get(i);

      if (single != null) {
        final int len = single.length();
        // Example: pieces of lengths 3 and 4 with subText(2, 5) take (2, 3) from the first, then
        // start -1 and end 2 take (0, 2) from the second.
        if (len > start && end >= 0) {
          sub.append(single.subSequence(Math.max(start, 0), Math.min(end, len)));
        }
        start -= len;
        end -= len;
      }
    }
    // An empty result becomes an empty TextRope, and a single styled piece is returned unwrapped.
    if (sub.sequences.size == 0) {
      return new TextRope(0);
    } else if (sub.sequences.size == 1 && sub.sequences.get(0) instanceof StyledText) {
      return (StyledText) sub.sequences.get(0);
    }
    return sub;
  }

  @Override
  public CharSequence subSequence(int from, int to) {
    return subText(from, to);
  }

  @Override
  public String toString() {
    TextBuilder builder = new TextBuilder(length());
    for (int i = 0; i < sequences.size; i++) {
      CharSequence subSequence = (CharSequence) sequences.get(i);
      if (subSequence != null) {
        builder.append(subSequence.toString());
      }
    }
    return builder.toString();
  }

  @Override
  public Style styleAt(int index) {

    for (int i = 0; i < sequences.size; i++) {
      CharSequence single = (CharSequence) sequences.get(i);

      if (single != null) {
        if (index < single.length()) {
          // The flag cast needs an entry for every piece, which append provides.
          if ((boolean) flags.get(i)) {
            return ((StyledText) single).styleAt(index);
          }
          return null;
        }
        index -= single.length();
      }
    }
    throw new IllegalArgumentException("Wrong index for deco.");
  }

  /**
   * Appending to both lists at the same index keeps flags aligned with sequences for styleAt.
   */
  public final void append(CharSequence single) {
    int index = sequences.size;
    sequences.insert(index, single);
    flags.insert(index, single instanceof StyledText);
  }

  public CompositeText(int capacity) {
    sequences = new ObjectList(capacity, true);
    flags = new ObjectList(capacity, true);
  }

}
