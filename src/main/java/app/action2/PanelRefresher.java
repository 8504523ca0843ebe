/*
 * Funnels completion, change, int value and refresh notifications into one call: each one rebuilds
 * the owning ProductEditor's changeCallback, and the int passed to onValueChanged is ignored.
 */
package app.action2;

import app.checkout.CompletionListener;
import app.ui3.ValueCallback;
import app.ui8.Callback;
import ui.widget.Refreshable;

public final class PanelRefresher implements Callback, Refreshable, CompletionListener, ValueCallback {
   public final ProductEditor owner;

   @Override
   public void onComplete() {
      this.owner.changeCallback.rebuild();
   }

   @Override
   public void onChange() {
      this.owner.changeCallback.rebuild();
   }

   @Override
   public void onValueChanged(int value) {
      this.owner.changeCallback.rebuild();
   }

   @Override
   public void refresh() {
      this.owner.changeCallback.rebuild();
   }

   public PanelRefresher(ProductEditor owner) {
      this.owner = owner;
   }
}
