/*
 * Forwards progress and completion to the wrapped task: for every mode and every progress value,
 * both methods flush the action's queue, so the mode changes nothing.
 */
package app.ui12;

import app.gameui.Callback;
import app.version.CallbackTask;

public final class DelegatingCallback
   implements Callback
{
   public final int mode;
   public final CallbackTask action;
   
   
   public DelegatingCallback(CallbackTask action, int mode)
   {
      this.mode = mode;
      this.action = action;
      return;
   }
   
   
   @Override
   public final void onProgress(final int progress)
   {
      switch(this.mode) {
         case 0: {
            this.action.flushQueue();
            return;
         }
         
         default: {
            this.action.flushQueue();
            return;
         }
      }
   }
   
   
   @Override
   public final void onDone()
   {
      switch(this.mode) {
         case 0: {
            this.action.flushQueue();
            return;
         }
         
         default: {
            this.action.flushQueue();
            return;
         }
      }
   }
}
