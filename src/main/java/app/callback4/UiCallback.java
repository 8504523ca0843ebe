package app.callback4;

import app.async.Callback;
import app.async.Completion;

/**
 * A request callback of the user interface, chosen by kind; owner is what the kind works on.
 * Kind 20 hands the outcome on to the callback (owner) that waits for it: a success as a success,
 * a failure as a failure. Other kinds carry their owner (a payment panel, for example) for whoever
 * reads it back, and take the outcome as any callback does.
 */
public final class UiCallback extends Callback {
   public final Object owner;
   public final int kind;

   public UiCallback(Object owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public final void onSuccess() {
      switch (this.kind) {
         case 20:
            ((Completion) owner).onSuccess();
            return;
         default:
            super.onSuccess();
            return;
      }
   }

   @Override
   public final void onError(Exception error) {
      switch (this.kind) {
         case 20:
            ((Completion) owner).onFailure(error);
            return;
         default:
            super.onError(error);
            return;
      }
   }
}
