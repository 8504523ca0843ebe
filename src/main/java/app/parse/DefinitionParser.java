package app.parse;

/**
 * Helpers for the text values of scenario and bundle definitions: a value counts as blank when it
 * is missing or holds nothing but whitespace.
 */
public final class DefinitionParser {

   private DefinitionParser() {
   }

   /**
    * True for null and for text that is empty once trimmed.
    */
   public static boolean isBlankValue(String value) {
      return value == null || value.trim().length() == 0;
   }

   /**
    * The id as written, without surrounding whitespace; null when it is blank, so callers can
    * skip entries without a usable id.
    */
   public static String normalizeId(String id) {
      if (isBlankValue(id)) {
         return null;
      }
      return id.trim();
   }
}
