/*
 * Wraps another SegmentSequence, passing length and styles straight through while charAt replaces
 * characters that glyphFilter cannot draw. Both source and glyphFilter must be set before any
 * call.
 */
package app.text;

import app.font.FontMetrics;
import text.markup2.AbstractText;
import text.markup2.Style;
import app.ui13.GameBase;

public final class SafeCharSequence extends AbstractText implements SegmentSequence {
   public FontMetrics glyphFilter;
   public SegmentSequence source;

   @Override
   public final Style styleAt(int index) {
      return source.styleAt(index);
   }

   @Override
   public final char charAt(int index) {
      // Each index yields exactly one char, so length stays equal to the source's.
      char c = source.charAt(index);
      int result;
      // surrogate halves and private-use characters get a stand-in symbol, characters without a glyph a visible space
      if ((c >= Character.MIN_SURROGATE & c <= Character.MAX_SURROGATE) || GameBase.isPrivateUseChar(c)) {
         result = '\u2300';
      } else if (glyphFilter.supportsChar(c)) {
         result = c;
      } else {
         result = '\u2423';
      }

      return (char) result;
   }

   @Override
   public final int length() {
      return source.length();
   }
}
