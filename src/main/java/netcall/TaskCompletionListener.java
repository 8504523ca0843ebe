/*
 * Turns a server reply into an action callback result. A leading true boolean means success;
 * otherwise the reader holds a LevelError, which is decoded and passed on as the failure.
 */
package netcall;

import app.error.LevelError;
import app.io.FlowControlReader;
import app.rpc.MapActions;
import callbacks.ActionCallback;

public final class TaskCompletionListener implements MapActions {
   public final int kind;
   public final ActionCallback delegate;

   public TaskCompletionListener(ActionCallback delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   @Override
   public final void onResponse(FlowControlReader reader) {
      // Kind 0 and every other kind read the reply the same way.
      switch(this.kind) {
      case 0:
         if (reader.readBoolean()) {
            this.delegate.onSuccess();
         } else {
            this.delegate.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         break;
      default:
         if (reader.readBoolean()) {
            this.delegate.onSuccess();
         } else {
            this.delegate.onFailure((Exception)LevelError.CODEC.read(reader));
         }
      }

   }

   @Override
   public final void onError(Exception error) {
      // Transport errors go straight to the delegate's failure path for every kind.
      switch(this.kind) {
      case 0:
         this.delegate.onFailure(error);
         break;
      default:
         this.delegate.onFailure(error);
      }

   }
}
