/*
 * Runs a stored DispatchTask whenever reset() is called.
 */
package app.editor6;

import app.crash.Diagnostics;
import app.tasks2.DispatchTask;

public final class SwitchRunner extends Diagnostics {
   public final DispatchTask task;
   public final int mode;

   public SwitchRunner(DispatchTask task, int mode) {
      this.mode = mode;
      this.task = task;
      super();
   }

   @Override
   public final void reset() {
      // Every case, including the default for unknown modes, makes the same single task.run()
      // call, so mode does not change what reset does.
      switch(this.mode) {
         case 0:
            this.task.run();
            return;
         case 1:
            this.task.run();
            return;
         case 2:
            this.task.run();
            return;
         case 3:
            this.task.run();
            return;
         case 4:
            this.task.run();
            return;
         case 5:
            this.task.run();
            return;
         default:
            this.task.run();
            return;
      }
   }
}
