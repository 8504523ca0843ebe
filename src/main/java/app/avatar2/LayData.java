package app.avatar2;

import app.checkout.CompletionListener;
import app.ui3.ValueCallback;
import app.ui8.Callback;
import ui.widget.Refreshable;

/**
 * Listener of the kind picker, icon button, tint picker, coin field and avatar button of an
 * {@link AvatarEditorPanel}: any change refreshes the panel's preview.
 */
public final class LayData implements Callback, Refreshable, CompletionListener, ValueCallback {
   public final AvatarEditorPanel owner;

   public LayData(AvatarEditorPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onComplete() {
      this.owner.preview.update();
   }

   @Override
   public void onChange() {
      this.owner.preview.update();
   }

   @Override
   public void onValueChanged(int value) {
      this.owner.preview.update();
   }

   @Override
   public void refresh() {
      this.owner.preview.update();
   }
}
