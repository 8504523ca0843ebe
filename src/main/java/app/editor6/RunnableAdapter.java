/*
 * Adapts a DispatchTask to Refreshable, so that each refresh runs the task once. The kind is
 * stored, but every branch of the switch, default included, makes the same run call, so any kind
 * behaves the same.
 */
package app.editor6;

import app.tasks2.DispatchTask;
import ui.widget.Refreshable;

public final class RunnableAdapter implements Refreshable {
   public final int kind;
   public final DispatchTask task;

   public RunnableAdapter(DispatchTask task, int kind) {
      this.kind = kind;
      this.task = task;
   }

   @Override
   public final void refresh() {
      switch(this.kind) {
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
      default:
         this.task.run();
         return;
      }
   }
}
