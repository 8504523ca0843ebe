/*
 * Four stone states, each tagged with a one-character symbol.
 */
package chess;

public enum StoneState {
   ALIVE('+'),
   DEATH('-'),
   ABORT('x'),
   ABORT_FORFEIT('X');

   public static final StoneState[] VALUES = values();
   public final char symbol;

   private StoneState(char symbol) {
      this.symbol = symbol;
   }
}
