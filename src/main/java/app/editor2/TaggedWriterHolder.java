package app.editor2;

import app.async.Completion;
import tasks.TaskListener;

/**
 * Tracks a run of image exports: writer hands out the listener of one more save, and finish tells
 * the callback once every save handed out has ended (with the first failure, if any).
 */
public final class TaggedWriterHolder {
   /** Saves handed out that have not ended yet. */
   private int pending;
   /** The first failure of the run; null while every save went well. */
   private Exception error;
   /** Set by finish; told once, when no save is pending any more. */
   private Completion<?> callback;

   /** The listener of one more save; it ends once, well or with a failure. */
   public synchronized TaskListener writer() {
      this.pending++;
      return new TaskListener() {
         @Override
         public void onDone() {
            ended(null);
         }

         @Override
         public void onFailure(Exception failure) {
            ended(failure);
         }
      };
   }

   /** No more saves follow: the callback is told as soon as the pending ones have ended. */
   public void finish(Completion<?> callback) {
      synchronized (this) {
         this.callback = callback;
         if (this.pending > 0) {
            return;
         }
      }
      tell(callback);
   }

   private void ended(Exception failure) {
      Completion<?> done;
      synchronized (this) {
         this.pending--;
         if (failure != null && this.error == null) {
            this.error = failure;
         }
         if (this.pending > 0 || this.callback == null) {
            return;
         }
         done = this.callback;
      }
      tell(done);
   }

   private void tell(Completion<?> done) {
      if (this.error != null) {
         done.onFailure(this.error);
      } else {
         done.onSuccess();
      }
   }
}
