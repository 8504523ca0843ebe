/*
 * Describes a popup by kind, name and code, plus its own text, icon and place under a parent.
 * buildState turns it into an ActionTask holding the kind's figure image, the name and the sound
 * resolved for the code.
 */
package app.objects;

import game.assets.BankHolder;
import game.assets.EffectManager;
import game.assets.Resolver;
import app.codec.TypeCodec;
import app.collect.ActionTask;
import app.ids.IntCode;
import app.ui13.GameBase;

public final class Descriptor {
   public static final TypeCodec FACTORY = new TypeCodec(26);
   public LocalizedText kind;
   public String name;
   public IntCode code;
   /** A popup's own text, icon, the descriptor it hangs under and its place there (-1: none). */
   public String label;
   public IntCode icon;
   public Descriptor parent;
   public int index;

   public Descriptor() {
   }

   /** A descriptor registered under its code, as a scenario looks it up. */
   public Descriptor(IntCode code) {
      this.code = code;
   }

   public static Descriptor create() {
      Descriptor descriptor;
      (descriptor = new Descriptor()).kind = null;
      descriptor.name = null;
      descriptor.code = IntCode.valueOf(9100);
      return descriptor;
   }

   /**
    * shown picks the front image over the mirror image of the figure effect for kind.code.
    */
   public final ActionTask buildState(EffectManager effects, boolean shown) {
      ActionTask task;
      task = new ActionTask();
      task.target = null;
      task.source = null;
      task.extra = null;
      task.target = shown ? effects.findFigureFx(this.kind.code).frontImage : effects.findFigureFx(this.kind.code).mirrorImage;
      GameBase.translate(this.kind.text);
      GameBase.translate(this.kind.key);
      task.source = this.name;
      IntCode code = this.code;
      Resolver resolver = effects.resolver;
      // The bank is set on the shared resolver before the lookup and stays set afterwards.
      resolver.bank = BankHolder.defaultBank;
      task.extra = resolver.findSound(code);
      return task;
   }
}
