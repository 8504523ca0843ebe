/*
 * Shaping sequence whose styles come from its text, which must be a StyledText or the cast fails.
 */
package app.text;

import text.markup2.Style;
import text.markup2.StyledText;

public final class DelegatingShapingSequence extends ArabicShapingSequence {
   @Override
   public final Style styleAt(int index) {
      return ((StyledText) this.text).styleAt(index);
   }
}
