/*
 * Pairs a RankingKey with a mutable ranking entry and an owner permission set; equality, hashing
 * and the SlotFactory id all come from the key alone.
 */
package app.ranking2;

import app.ids.SlotFactory;
import app.ids.Value;
import security.keys.PermissionSet;

public final class KeyedEntry implements SlotFactory {
   public final RankingKey key;
   public RankingEntry entry;
   public PermissionSet owner;

   public KeyedEntry(RankingKey key) {
      this.key = key;
   }

   /**
    * Two instances with null keys are equal; otherwise the keys are compared with
    * RankingKey.equals.
    */
   @Override
   public boolean equals(Object other) {
      if (other instanceof KeyedEntry) {
         KeyedEntry entry = (KeyedEntry)other;
         if (this.key == null) {
            return entry.key == null;
         } else {
            return this.key.equals(entry.key);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.key == null ? 0 : this.key.hashCode();
   }

   @Override
   public Value id() {
      return this.key;
   }
}
