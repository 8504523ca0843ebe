package app.action2;

import app.async.Callback;
import app.async.Completion;

/**
 * Hands the outcome of a request on to the callback (owner) that waits for it, once the request
 * ends: a failure as a failure; a success as a success (0: the user administration's account
 * update), or as the owner's next step (8: ResultCallback 8, the user administration's ban toggles
 * after its details are saved).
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
      if (kind == 8) {
         new ResultCallback(owner, kind).onSuccess();
      } else {
         owner.onSuccess();
      }
   }

   @Override
   public final void onError(Exception error) {
      owner.onFailure(error);
   }
}
