/*
 * Shaping sequence that reports no style at any index and carries a TextBuilder sized 256.
 */
package app.text;

import app.collect.TextBuilder;
import text.markup2.Style;

public final class CachedShapingSequence extends ArabicShapingSequence {
   public final TextBuilder cache = new TextBuilder(256);

   @Override
   public final Style styleAt(int index) {
      return null;
   }
}
