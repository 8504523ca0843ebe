/*
 * Two stone colors, each with a one-letter symbol, a packed color int and a message key; toString
 * looks the key up in the active bundle for the current locale at each call, so the text follows
 * locale changes.
 */
package chess;

import app.i18n.ActiveBundle;
import app.pair.ObjectCodec;
import locale.AppLocale;

public enum StoneColor {
   WHITE('w', -1, "White[i18n]: White"),
   BLACK('b', -11587309, "Black[i18n]: Black");

   public static final ObjectCodec lookup = new ObjectCodec(6);
   public static final StoneColor[] VALUES = values();
   public final char symbol;
   public final int rgb;
   public final String displayKey;

   private StoneColor(char symbol, int rgb, String displayKey) {
      this.symbol = symbol;
      this.rgb = rgb;
      this.displayKey = displayKey;
   }

   @Override
   public final String toString() {
      AppLocale locale = AppLocale.getCurrent();
      return ActiveBundle.current.format(this.displayKey, locale);
   }
}
