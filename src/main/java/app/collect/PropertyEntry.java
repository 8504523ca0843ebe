/*
 * Static factories create the key and comment entries that Builder's properties text is built
 * from, rejecting text that would break the one-line-per-entry format.
 */
package app.collect;

import app.error2.ArenaException;

public abstract class PropertyEntry {
   public static KeyEntry createKey(String key) {
      // A key must be non-empty, have no newline and not start with a space; any breach throws
      // ArenaException.
      if (key.indexOf('\n') >= 0 || key.length() == 0 || key.charAt(0) == ' ') {
         throw new ArenaException("KEY cannot contain newline characters, be 0-length or start with space.", 0);
      }

      KeyEntry entry = new KeyEntry();
      entry.key = key;
      return entry;
   }

   public static CommentEntry createComment(String text) {
      // A null comment is allowed and is written as an empty line; only text that contains a
      // newline is rejected.
      if (text != null && text.indexOf('\n') >= 0) {
         throw new ArenaException("TXT cannot contain newline characters.", 0);
      } else {
         CommentEntry entry = new CommentEntry();
         entry.text = text;
         return entry;
      }
   }
}
