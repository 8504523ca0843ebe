/*
 * Four steering modes decide from a piece's owner whether an actor may steer it, and each mode
 * renders its label through the active translation bundle.
 */
package spawn;

import actor.Actor;
import app.codec7.ObjectCodec;
import app.util.Equality;
import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.model5.Piece;

public enum SteerMode {

   SELF("Self[i18n]: Self"),
   SELF_GROUP("SelfAndAllies[i18n]: Self & Allies"),
   FULL("Everyone[i18n]: Everyone"),
   FULL_TOTAL("GodMode[i18n]: God Mode");

   public final int ordinal;
   public final String label;
   public static final SteerMode[] values = values();
   public static final ObjectCodec cacheKey = new ObjectCodec(29);


   private SteerMode(String label) {
      this.label = label;
      // Caches ordinal() so that isAllowed can switch on a field.
      this.ordinal = this.ordinal();
   }

   /**
    * Pieces without a validator or an owner are never allowed, even in FULL_TOTAL. SELF needs the
    * same actor, SELF_GROUP a non-null actor that cannot target the owner, and FULL any non-null
    * actor.
    */
   public final boolean isAllowed(Actor actor, Piece piece) {
      Actor owner = piece.hasValidator?piece.ownership.owner:null;
      if(owner != null) {
         switch(this.ordinal) {
         case 0:
            return Equality.same(actor, owner);
         case 1:
            return actor != null && !actor.canTarget(owner);
         case 2:
            if(actor != null) {
               return true;
            }
            break;
         case 3:
            return true;
         default:
            throw new ArenaException("Steer not implemented: " + this.ordinal, 0);
         }
      }

      return false;
   }

   @Override
   public final String toString() {
      AppLocale locale = AppLocale.getCurrent();
      return ActiveBundle.current.translate(this.label, locale);
   }
}
