package app.combat;

import app.ui13.GameBase;

/**
 * A text of an object definition, kept as its translation key and shown translated.
 */
public final class DefinitionText {
   public final String key;

   public DefinitionText(String key) {
      this.key = key;
   }

   public String getText() {
      return GameBase.translate(this.key);
   }
}
