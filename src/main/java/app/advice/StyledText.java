/*
 * Presents text as a styled character sequence. Characters and length come from text, and styleAt
 * returns the span entry at that position when there is one, otherwise the wrapped text's own
 * style when hasSpans is set, else null.
 */
package app.advice;

import app.collect.ObjectList;
import app.text.markup.FormattedText;
import text.markup2.AbstractText;
import text.markup2.Style;

public final
class StyledText extends AbstractText {

  public CharSequence text;

  public boolean hasSpans;

  public ObjectList  spans;

  public FormattedText spanSource;

  public final NodeGroup owner;

  public StyledText(NodeGroup owner) {
    this.owner = owner;
  }

  @Override
  public final Style styleAt(final int pos) {
    // Positions beyond the span list, or with a null entry, fall through to the wrapped text.
    if (this.spans != null &&
        pos < this.spans.size &&
        this.spans.getItem(pos) != null) {
      return (Style) this.spans.getItem(pos);
    }
    // hasSpans must only be set when text is a styled text, or the cast throws
    // ClassCastException.
    if (this.hasSpans) {
      return ((text.markup2.StyledText) this.text).styleAt(pos);
    }
    return null;
  }

  @Override
  public final char charAt(final int pos) {
    return this.text.charAt(pos);
  }

  @Override
  public final int length() {
    return this.text.length();
  }
}
