/*
 * Mutable record identified by its LowerBound; EntrySerializer fills it field by field, and it
 * displays as its label.
 */
package app.ranges;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.time.DateTime;

public final class RecordEntry implements SlotFactory {
   public final LowerBound bound;
   public UserId key;
   public String label;
   public long start;
   public long end;
   public boolean flagged;
   public SuidValue meta;
   // Timestamp of the optional frame; hasValue tells whether the record carried one.
   public boolean hasValue;
   public DateTime value;

   public RecordEntry(LowerBound bound) {
      this.bound = bound;
   }

   @Override
   public final Value id() {
      return this.bound;
   }

   @Override
   public final String toString() {
      // The label is returned directly, so this is null until a label is assigned.
      return this.label;
   }
}
