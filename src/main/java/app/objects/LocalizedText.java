package app.objects;

import util.compare.FieldMarker;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import locale.AppLocale;

public final class LocalizedText implements FieldMarker {
   public static final DispatchSerializer SERIALIZER = new DispatchSerializer(0);
   public static final IntCode SENTINEL;
   public static final IntCode CODE_ONE;
   public final IntCode code;
   public String text;
   public int count;
   public String key;
   public String cachedText;
   public AppLocale cachedLocale;
   /** For the text of a notice: the popup it opens in, its text key and the id of its button. */
   public Descriptor descriptor;
   public String textKey;
   public IntCode button;

   static {
      SENTINEL = IntCode.valueOf(0);
      CODE_ONE = IntCode.valueOf(1);
   }

   public LocalizedText(IntCode code) {
      this.code = code;
   }

   /** A text without a code of its own; its creator fills in the rest. */
   public static LocalizedText create() {
      return new LocalizedText(SENTINEL);
   }

   @Override
   public final boolean equals(Object other) {
      // Equality and hashCode both depend only on code; text, key and the caches play no part.
      if (other == this) {
         return true;
      } else if (other instanceof LocalizedText) {
         LocalizedText text = (LocalizedText)other;
         return this.code.equals(text.code);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.code.value;
   }

   @Override
   public final String toString() {
      AppLocale locale = AppLocale.getCurrent();
      String text;
      // With no text it shows the numeric code, or "n/a" when code is also null.
      if ((text = this.text) == null) {
         IntCode code;
         return (code = this.code) != null ? "" + code.value : "n/a";
      } else {
         // re-localize only when the active locale changed
         if (locale != this.cachedLocale) {
            this.cachedLocale = locale;
            this.cachedText = ActiveBundle.current.localize(text, locale);
         }

         return this.cachedText;
      }
   }

   @Override
   public final Object getValue() {
      return this.code;
   }
}
