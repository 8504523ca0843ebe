package app.action2;

import app.async.Callback;
import app.async.Completion;

/**
 * Hands the outcome of a request on to the callback (owner) that waits for it, once the request
 * ends: a success as a success, a failure as a failure. The kind is kept for the owner; 8 is the
 * only one created.
 */
public final class DeferredCallback extends Callback {
   public final Completion owner;
   public final int kind;

   public DeferredCallback(Completion owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public final void onSuccess() {
      owner.onSuccess();
   }

   @Override
   public final void onError(Exception error) {
      owner.onFailure(error);
   }
}
