package app.editor2;

import app.editor7.MapValidatedBundle;

/**
 * The map size dialog of the editor; the size and offset that it takes are applied to the grid of
 * its session's world.
 */
public final class MapSizeDialog {
   public final MapValidatedBundle session;

   public MapSizeDialog(MapValidatedBundle session) {
      this.session = session;
   }
}
