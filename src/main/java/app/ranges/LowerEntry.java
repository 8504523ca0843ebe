/*
 * Slot identified by its UpperBound, with a mutable dirty flag that starts out false.
 */
package app.ranges;

import app.ids.SlotFactory;
import app.ids.Value;

public final class LowerEntry implements SlotFactory {
   public final UpperBound bound;
   public boolean dirty;

   public LowerEntry(UpperBound bound) {
      this.bound = bound;
   }

   @Override
   public final Value id() {
      return this.bound;
   }
}
