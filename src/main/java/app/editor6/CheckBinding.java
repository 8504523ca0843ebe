/*
 * Keeps a toggle button's checked state in step with a boolean on its owner view, reading it again
 * on each update. The mode picks the owner class and the flag. Mode 0 reads an AudioPanel's track
 * document enabled flag. Mode 1 reads a BalloonPanel's selected clip visibility. Any other mode
 * reads a LayerPanel layer's deferRefresh. The constructor also installs a TaskCallbackHandler as
 * the PaletteGraph's listener.
 */
package app.editor6;

import app.graphics.Clock;
import app.ui3.BasePresenter;
import icons.ViewBase;

public final class CheckBinding extends BasePresenter {
   public final int mode;
   public final ViewBase owner;

   public CheckBinding(ViewBase owner, PaletteGraph graph, int mode) {
      super(graph);
      this.mode = mode;
      this.owner = owner;
      graph.listener = new TaskCallbackHandler(this, 1);
   }

   @Override
   public final void update(Clock clock) {
      // The owner must be of the class the mode expects, or the cast throws ClassCastException.
      switch(this.mode) {
      case 0: {
         boolean checked = ((AudioPanel)this.owner).track.getDocument().enabled;
         ((PaletteGraph)this.target).graph.setSelected(checked);
         // In each mode, the base update runs only after the checked state is set.
         super.update(clock);
         return;
      }
      case 1: {
         boolean checked = ((BalloonPanel)this.owner).selectedClip.visible;
         ((PaletteGraph)this.target).graph.setSelected(checked);
         super.update(clock);
         return;
      }
      default: {
         boolean checked = ((LayerPanel)this.owner).layer.deferRefresh;
         ((PaletteGraph)this.target).graph.setSelected(checked);
         super.update(clock);
         return;
      }
      }
   }
}
