package app.text;

import app.collect.Endpoint;

/**
 * Contextual shaping data for Arabic script, as {@link ArabicShapingSequence} reads it. The table
 * covers U+0621 to U+06FF: {@code shapeTable[c - 0x0621][form][joining]} is the presentation form
 * of letter c, where form 0 is the plain letter and form 1 the lam-alef ligature (given for the
 * alef that follows a lam), and joining is 0 isolated, 1 final, 2 initial, 3 medial. A letter that
 * joins the next one has a medial form; one that joins only the previous one has none (0).
 */
public final class BackendHandle {

   public static final int FIRST = 0x0621;

   public static final int LAST = 0x06FF;

   /** Marks that sit on a letter and are skipped when finding its neighbours. */
   public static final Endpoint transparentChars = new Endpoint(128);

   public static final int[][][] shapeTable = new int[LAST - FIRST + 1][2][4];

   static {
      for (int c = FIRST; c <= LAST; c++) {
         // Characters without presentation forms stay as they are and join nothing.
         final int[] plain = shapeTable[c - FIRST][0];
         plain[0] = c;
         plain[1] = c;
      }
      // Hamza joins on neither side.
      shapeTable[0x0621 - FIRST][0][0] = 0xFE80;
      shapeTable[0x0621 - FIRST][0][1] = 0xFE80;
      // Letters of U+0622..U+064A with their forms in Arabic Presentation Forms-B, in order.
      final int[][] letters = {
         {0x0622, 0xFE81, 2}, {0x0623, 0xFE83, 2}, {0x0624, 0xFE85, 2}, {0x0625, 0xFE87, 2},
         {0x0626, 0xFE89, 4}, {0x0627, 0xFE8D, 2}, {0x0628, 0xFE8F, 4}, {0x0629, 0xFE93, 2},
         {0x062A, 0xFE95, 4}, {0x062B, 0xFE99, 4}, {0x062C, 0xFE9D, 4}, {0x062D, 0xFEA1, 4},
         {0x062E, 0xFEA5, 4}, {0x062F, 0xFEA9, 2}, {0x0630, 0xFEAB, 2}, {0x0631, 0xFEAD, 2},
         {0x0632, 0xFEAF, 2}, {0x0633, 0xFEB1, 4}, {0x0634, 0xFEB5, 4}, {0x0635, 0xFEB9, 4},
         {0x0636, 0xFEBD, 4}, {0x0637, 0xFEC1, 4}, {0x0638, 0xFEC5, 4}, {0x0639, 0xFEC9, 4},
         {0x063A, 0xFECD, 4}, {0x0641, 0xFED1, 4}, {0x0642, 0xFED5, 4}, {0x0643, 0xFED9, 4},
         {0x0644, 0xFEDD, 4}, {0x0645, 0xFEE1, 4}, {0x0646, 0xFEE5, 4}, {0x0647, 0xFEE9, 4},
         {0x0648, 0xFEED, 2}, {0x0649, 0xFEEF, 2}, {0x064A, 0xFEF1, 4},
         // Persian letters, from Arabic Presentation Forms-A.
         {0x067E, 0xFB56, 4}, {0x0686, 0xFB7A, 4}, {0x0698, 0xFB8A, 2}, {0x06A9, 0xFB8E, 4},
         {0x06AF, 0xFB92, 4}, {0x06CC, 0xFBFC, 4},
      };
      for (final int[] letter : letters) {
         final int[] plain = shapeTable[letter[0] - FIRST][0];
         for (int j = 0; j < letter[2]; j++) {
            plain[j] = letter[1] + j;
         }
         if (letter[2] == 2) {
            // Joins only the previous letter: no initial or medial form.
            plain[2] = 0;
            plain[3] = 0;
         }
      }
      // The tatweel joins on both sides and keeps its shape.
      final int[] tatweel = shapeTable[0x0640 - FIRST][0];
      tatweel[2] = 0x0640;
      tatweel[3] = 0x0640;
      // Lam followed by an alef becomes one ligature, isolated or final; the alef itself then
      // shows nothing.
      final int[][] ligatures = {{0x0622, 0xFEF5}, {0x0623, 0xFEF7}, {0x0625, 0xFEF9}, {0x0627, 0xFEFB}};
      for (final int[] ligature : ligatures) {
         final int[] joined = shapeTable[ligature[0] - FIRST][1];
         joined[0] = 0x200B;
         joined[1] = 0x200B;
         joined[2] = ligature[1];
         joined[3] = ligature[1] + 1;
      }
      final int[][] marks = {{0x0610, 0x061A}, {0x064B, 0x065F}, {0x0670, 0x0670}, {0x06D6, 0x06DC},
         {0x06DF, 0x06E4}, {0x06E7, 0x06E8}, {0x06EA, 0x06ED}};
      for (final int[] range : marks) {
         for (int c = range[0]; c <= range[1]; c++) {
            transparentChars.add(c);
         }
      }
   }

   private BackendHandle() {
   }

   /** Whether the character lies in the range that the shaping table covers. */
   public static boolean isShapeable(char c) {
      return c >= FIRST && c <= LAST;
   }
}
