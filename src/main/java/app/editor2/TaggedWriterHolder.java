package app.editor2;

import app.async.Completion;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Holds the one PNG encoder that a run of image exports shares; finish releases it and tells the
 * callback that the run is done.
 */
public final class TaggedWriterHolder {
   private PixmapIO.PNG png;

   public PixmapIO.PNG writer() {
      if (this.png == null) {
         this.png = new PixmapIO.PNG();
      }

      return this.png;
   }

   public void finish(Completion<?> callback) {
      if (this.png != null) {
         this.png.dispose();
         this.png = null;
      }

      callback.onSuccess();
   }
}
