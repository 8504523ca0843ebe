package app.checkout;

import app.ui8.Button;

/**
 * The editor of a map's picture: its model button shows the picture chosen, the first of its
 * icons holding it.
 */
public final class MapEditor {
   public final Button model;

   public MapEditor(Button model) {
      this.model = model;
   }
}
