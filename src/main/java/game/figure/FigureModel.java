/*
 * Sound asset subclass that holds a comic book view state, with minimum fixed at 1 and one static
 * codec.
 */
package game.figure;

import app.pair.ObjectCodec;
import balloon.ComicBookView;
import game.assets.BaseSound;

public final class FigureModel extends BaseSound {
   public static final ObjectCodec DEPTH = new ObjectCodec(22);
   public ComicBookView state;

   @Override
   public final short minimum() {
      return 1;
   }
}
