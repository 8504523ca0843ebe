package app.text;

import app.collect.Endpoint;
import text.markup2.AbstractText;

public abstract class ArabicShapingSequence extends AbstractText implements SegmentSequence {
   public CharSequence text;

   // Arabic letters are replaced by their contextual form, Devanagari passes through,
   // and S/T with comma below become their cedilla forms.
   @Override
   public final char charAt(int index) {
      char current = this.text.charAt(index);
      if (BackendHandle.isShapeable(current)) {
         CharSequence text = this.text;
         char letter = text.charAt(index);
         Endpoint transparent = BackendHandle.transparentChars;
         if (transparent.contains(letter)) {
            if (letter != '\u0654') {
               return letter;
            }

            return '\u035b';
         }

         int length = text.length();
         int before = index - 1;
         int afterBudget = 4;

         // neighbours are looked up past at most four transparent marks on each side
         for (int beforeBudget = 4; beforeBudget > 0 && before >= 0 && transparent.contains(text.charAt(before)); --before) {
            --beforeBudget;
         }

         int previous = 0;
         if (before >= 0) {
            previous = text.charAt(before);
         }

         int after = index + 1;

         while (afterBudget > 0 && after < length) {
            if (!transparent.contains(text.charAt(after))) {
               break;
            }

            --afterBudget;
            ++after;
         }

         char next = '\u0000';
         if (after < length) {
            next = text.charAt(after);
         }

         int[][][] table = BackendHandle.shapeTable;
         // lam before a letter that allows it takes the ligature form of that letter
         int ligature;
         if (letter == '\u0644' && BackendHandle.isShapeable(next) && table[next - 1569][1][2] != 0) {
            ligature = 1;
         } else {
            ligature = 0;
         }

         int form = (previous == 1604 && BackendHandle.isShapeable(letter) && table[letter - 1569][1][2] != 0 ? 1 : 0) | ligature;
         int joinsNext = (((BackendHandle.isShapeable(next) ? 1 : 0) | form) & (BackendHandle.isShapeable(letter) && table[letter - 1569][0][3] != 0 ? 1 : 0)) << 1;
         int joinsPrevious = 0;
         if (BackendHandle.isShapeable((char) previous)) {
            previous -= 1569;
            if (table[previous][0][3] != 0) {
               joinsPrevious = 1;
            }
         }

         int joining = joinsNext | joinsPrevious;
         return (char) table[letter * (ligature ^ 1) + next * ligature - 1569][form][joining];
      }

      if (current >= '\u0900' && current <= '\u097f') {
         return this.text.charAt(index);
      }

      switch(current) {
      case '\u0218':
         return '\u015e';
      case '\u0219':
         return '\u015f';
      case '\u021a':
         return '\u0162';
      case '\u021b':
         return '\u0163';
      default:
         return current;
      }
   }

   @Override
   public final int length() {
      return this.text.length();
   }
}
