/*
 * One side of a chess game, exposed through the Screen interface: getLayout gives the owner, and
 * getMap reports PLAY only while state is ALIVE and DEAD otherwise. isVisible is the inverse of
 * flag, isActive is always false whatever the active field holds, and getValue wraps the color's
 * ordinal (WHITE 0, BLACK 1) in an IntCode.
 */
package chess;

import app.account.UserId;
import app.ids.IntCode;
import app.pair.ObjectCodec;
import app.view5.Screen;
import game2.AiDifficulty;

public final class GameState implements Screen {
   public static final ObjectCodec CACHE = new ObjectCodec(5);
   public StoneColor color;
   public UserId owner;
   public boolean flag;
   public StoneState state;
   /** Whether this side is to move. */
   public boolean active;

   @Override
   public final UserId getLayout() {
      return this.owner;
   }

   @Override
   public final boolean isActive() {
      return false;
   }

   public final boolean hasOwner() {
      return !AiDifficulty.isAiUnit(this.owner);
   }

   @Override
   public final game2.GameState getMap() {
      return this.state == StoneState.ALIVE?game2.GameState.PLAY:game2.GameState.DEAD;
   }

   @Override
   public final boolean isVisible() {
      return !this.flag;
   }

   @Override
   public final Object getValue() {
      return IntCode.valueOf(this.color.ordinal());
   }
}
