package app.action2;

/**
 * A task posted to a queue, chosen by kind: 2 runs the posted copy (subject) on the queue (owner)
 * it was posted to.
 */
public final class QueuedTask implements Runnable {
   public final int kind;
   public final Object owner;
   public final Object subject;

   public QueuedTask(Object owner, Object subject, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.subject = subject;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 2:
            ((Runnable) this.subject).run();
            return;
         default:
            throw new IllegalStateException("Queued task kind " + this.kind + " is not known.");
      }
   }
}
