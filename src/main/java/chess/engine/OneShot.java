/*
 * Callback that runs execute at most once: whichever of onDone or onProgress comes first sets
 * started and fires it, and searches poll started to stop.
 */
package chess.engine;

import app.gameui.Callback;

public abstract class OneShot implements Callback {
   public boolean started = false;

   @Override
   public void onDone() {
      if (!this.started) {
         this.started = true;
         this.execute();
      }
   }

   @Override
   public void onProgress(int progress) {
      if (!this.started) {
         this.started = true;
         this.execute();
      }
   }

   public abstract void execute();

   public OneShot() {
   }

   // The argument is ignored; the flag keeps its default.
   public OneShot(int marker) {
   }
}
