/*
 * Holds a list of Slots under one id and turns them into a DispatchCallback: resolve appends one
 * Axis per slot, in entry order, and sets source to the sound found for the table id.
 */
package app.objects;

import game.assets.BankHolder;
import game.assets.EffectManager;
import game.assets.Resolver;
import app.codec.TypeCodec;
import app.collect.ObjectList;
import dispatch.Axis;
import app.model2.DispatchCallback;
import app.ids.IntCode;
import app.ui13.GameBase;

public final class Table {
   public static final TypeCodec FACTORY = new TypeCodec(27);
   public IntCode id;
   public ObjectList entries;

   public static Table create() {
      Table table;
      (table = new Table()).id = IntCode.valueOf(9001);
      // Entries are read back as Slots by getEntry and resolve, so only Slots belong in the list.
      table.entries = new ObjectList(32, true);
      return table;
   }

   public final Slot getEntry(int index) {
      return (Slot)this.entries.get(index);
   }

   public final DispatchCallback resolve(EffectManager effects) {
      int size = this.entries.size;
      DispatchCallback callback;
      (callback = new DispatchCallback(0, (byte)0)).target = new ObjectList(size, true);
      callback.source = null;

      for(int index = 0; index < this.entries.size; ++index) {
         Slot slot = (Slot)this.entries.get(index);
         LocalizedText kind = slot.kind;
         LocalizedText fallbackKind = slot.fallbackKind;
         IntCode id = this.id;
         Resolver resolver = effects.resolver;
         resolver.bank = BankHolder.defaultBank;
         // The id never changes inside the loop, so each pass stores the same sound; with no
         // entries source stays null.
         callback.source = resolver.findSound(id);
         ObjectList axes = (ObjectList)callback.target;
         int count = axes.size;
         Axis axis = new Axis();
         // Inserting at the current size appends, keeping axis order equal to entry order.
         axes.insert(count, axis);
         // A missing kind gives a null parent and skips translation; the fallback kind fills child
         // from its back image the same way.
         axis.parent = kind != null ? effects.findFigureFx(kind.code).mirrorImage : null;
         if (kind != null) {
            GameBase.translate(kind.text);
         }

         if (kind != null) {
            GameBase.translate(kind.key);
         }

         String label = slot.label;
         axis.enabled = slot.enabled;
         axis.name = label;
         axis.child = fallbackKind != null ? effects.findFigureFx(fallbackKind.code).backImage : null;
         if (fallbackKind != null) {
            GameBase.translate(fallbackKind.text);
         }

         if (fallbackKind != null) {
            GameBase.translate(fallbackKind.key);
         }
      }

      return callback;
   }
}
