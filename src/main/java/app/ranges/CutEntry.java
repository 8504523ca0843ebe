/*
 * Slot whose id is its CutBound; meta is an extra id value that the constructor leaves null and
 * that can be assigned later.
 */
package app.ranges;

import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;

public final class CutEntry implements SlotFactory {
   public final CutBound bound;
   public SuidValue meta;

   public CutEntry(CutBound bound) {
      this.bound = bound;
   }

   @Override
   public final Value id() {
      return this.bound;
   }
}
