/*
 * Holds a Serbian Cyrillic-to-Latin table, a static TextDirection slot and a check on a locale's
 * language. The table is flat: each Cyrillic letter sits at an even index and its Latin spelling
 * at the next, and some letters such as Љ map to two Latin letters. isZeroWidth decides by the
 * language's enum ordinal alone.
 */
package app.text;

import app.locale.Language;
import locale.AppLocale;

public abstract class TransliterationTables {
   // Serbian Cyrillic letters, each followed by its Latin spelling
   public static final String[] cyrillicLatinPairs = new String[]{"\u0410", "A", "\u0411", "B", "\u0412", "V", "\u0413", "G", "\u0414", "D",
         "\u0402", "\u0110", "\u0415", "E", "\u0416", "\u017d", "\u0417", "Z", "\u0418", "I", "\u0408", "J",
         "\u041a", "K", "\u041b", "L", "\u0409", "Lj", "\u041c", "M", "\u041d", "N", "\u040a", "Nj", "\u041e", "O",
         "\u041f", "P", "\u0420", "R", "\u0421", "S", "\u0422", "T", "\u040b", "\u0106", "\u0423", "U", "\u0424",
         "F", "\u0425", "H", "\u0426", "C", "\u0427", "\u010c", "\u040f", "D\u017e", "\u0428", "\u0160", "\u0430",
         "a", "\u0431", "b", "\u0432", "v", "\u0433", "g", "\u0434", "d", "\u0452", "\u0111", "\u0435", "e",
         "\u0436", "\u017e", "\u0437", "z", "\u0438", "i", "\u0458", "j", "\u043a", "k", "\u043b", "l", "\u0459",
         "lj", "\u043c", "m", "\u043d", "n", "\u045a", "nj", "\u043e", "o", "\u043f", "p", "\u0440", "r", "\u0441",
         "s", "\u0442", "t", "\u045b", "\u0107", "\u0443", "u", "\u0444", "f", "\u0445", "h", "\u0446", "c",
         "\u0447", "\u010d", "\u045f", "d\u017e", "\u0448", "\u0161"};
   public static TextDirection fallback;

   /**
    * Returns true only when the locale and its language are both non-null and the language's
    * ordinal is one of the listed cases.
    */
   public static boolean isZeroWidth(AppLocale locale) {
      if (locale == null) {
         return false;
      } else if (locale.language != null) {
         Language language = locale.language;
         boolean matches = false;
         // Matches by enum ordinal, so inserting or reordering Language constants changes which
         // languages return true with no change here.
         switch(language.ordinal()) {
         case 20:
         case 22:
         case 25:
         case 27:
         case 30:
         case 31:
         case 32:
         case 37:
         case 38:
         case 39:
         case 40:
         case 41:
         case 44:
         case 45:
         case 46:
         case 47:
         case 49:
         case 50:
         case 59:
         case 61:
         case 65:
         case 71:
         case 72:
         case 91:
         case 92:
         case 97:
         case 99:
         case 107:
         case 108:
         case 111:
         case 115:
         case 127:
         case 129:
         case 142:
         case 143:
         case 147:
         case 152:
         case 160:
         case 163:
            matches = true;
            break;
         }

         return matches;
      } else {
         return false;
      }
   }
}
