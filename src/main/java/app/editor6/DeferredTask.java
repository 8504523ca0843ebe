/*
 * When its toggle is switched off, opens a panel at the root of the host session's resolver. It
 * passes a ViewCallback for this task wrapped in an EventHandler. Of the stored fields,
 * onToggleOff itself reads only host.
 */
package app.editor6;

import app.callbacks.ScreenLauncher;
import app.editor3.EventHandler;
import app.model4.ContentView;
import app.profile2.ViewCallback;
import app.ui8.ImageButton;
import app.ui8.StateListenerAdapter;
import app.vfs.VfsFile;

public final class DeferredTask extends StateListenerAdapter {
   public final ScreenHost host;
   public final Object[] results;
   public final ContentView contentView;
   public final boolean enabled;
   public final ImageButton nameField;

   public DeferredTask(ScreenHost host, Object[] results, ContentView contentView, boolean enabled, ImageButton nameField) {
      this.host = host;
      this.results = results;
      this.contentView = contentView;
      this.enabled = enabled;
      this.nameField = nameField;
   }

   @Override
   public final void onToggleOff() {
      ViewCallback callback = new ViewCallback(this, 17);
      VfsFile root = this.host.session.resolver.root;
      EventHandler handler = new EventHandler(callback, 16);
      ScreenLauncher.openPanel(handler, root, false);
   }
}
