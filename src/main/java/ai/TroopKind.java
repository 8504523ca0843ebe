/*
 * Enumeration of two kinds, FIXED and TROOP, carrying no state.
 */
package ai;

public enum TroopKind {
   FIXED,
   TROOP;

   private TroopKind() {
   }
}
