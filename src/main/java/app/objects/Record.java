/*
 * A record whose identity is its key: equals and hashCode read key only, and toString localizes
 * name for the current locale.
 */
package app.objects;

import app.codec.TypeCodec;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import locale.AppLocale;
import app.util.ArrayUtils;
import level.Level;

public final class Record implements Level {
   public static final TypeCodec FACTORY = new TypeCodec(25);
   public IntCode key;
   public String name;
   public short level;
   public IntCode ref;
   public boolean hidden;
   public Table first;
   public Table second;
   public IntCode altKey;
   public IntCode code;
   public Descriptor owner;

   @Override
   public final boolean equals(Object other) {
      if (other instanceof Record) {
         Record record = (Record)other;
         // Name, level, tables and the codes other than key play no part, so two records with the
         // same key compare equal.
         return ArrayUtils.equalsNullSafe(this.key, record.key);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      IntCode key;
      // A null key hashes to 0.
      return (key = this.key) == null ? 0 : key.value;
   }

   @Override
   public final String toString() {
      AppLocale locale = AppLocale.getCurrent();
      String name = this.name;
      return ActiveBundle.current.localize(name, locale);
   }
}
