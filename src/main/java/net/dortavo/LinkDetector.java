package net.dortavo;

/**
 * Tells whether a text that the user wrote links somewhere: a {LINK:...} tag, a scheme such as
 * "http://" or a "www." address, the forms that the markup formatter turns into links.
 */
public final class LinkDetector {

   private LinkDetector() {
   }

   public static boolean containsLink(String text) {
      if (text == null) {
         return false;
      }
      if (text.contains("{LINK:")) {
         return true;
      }
      // a scheme needs at least one letter before "://"
      for (int at = text.indexOf("://"); at >= 0; at = text.indexOf("://", at + 3)) {
         if (at > 0 && Character.isLetter(text.charAt(at - 1))) {
            return true;
         }
      }
      // "www." at the start, after white space or after a closing tag
      for (int at = text.indexOf("www."); at >= 0; at = text.indexOf("www.", at + 4)) {
         if (at == 0 || Character.isWhitespace(text.charAt(at - 1)) || text.charAt(at - 1) == '}') {
            return true;
         }
      }
      return false;
   }
}
