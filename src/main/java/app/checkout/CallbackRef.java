package app.checkout;

/**
 * A reference to the callback that a panel or action reports to; the receiver casts callback to
 * the type it expects.
 */
public final class CallbackRef {
   public final Object callback;

   public CallbackRef(Object callback) {
      this.callback = callback;
   }
}
