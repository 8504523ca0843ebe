package app.checkout;

import links.CallbackRef;

/**
 * A panel that shows the result of an upload step: owner is the reference to whoever waits for
 * it, whose ref holds the upload task.
 */
public final class ResultPanel {
   public final CallbackRef owner;

   public ResultPanel(CallbackRef owner) {
      this.owner = owner;
   }
}
