/*
 * Hosts the resource upload form: a GameFormController around the shared ResourceEditor, whose
 * payload is an UploadTask. That task opens the file picker using pending, active, settings and
 * loading. After a successful upload, pending is replaced with the root of the chosen file.
 */
package app.checkout;

import app.scale.TileSpec;
import app.ui3.DelegatingView;
import app.view2.ItemFactory;
import app.vfs.VfsFile;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class UploadPanel extends ViewBase {
   public static final ItemFactory toolType = new ItemFactory(6);
   public VfsFile pending;
   public boolean active;
   public TileSpec settings;
   public boolean loading;
   public final GameFormController state;
   public final DelegatingView view;
   /**
    * Its target must be a GameFormController; handleResult notifies that form's payload.
    */
   public UploadTask handler;

   public UploadPanel(IconLinkResolver resolver) {
      super(resolver);
      this.active = false;
      this.state = new GameFormController((ResourceEditor)resolver.getIcon(ResourceEditor.toolType));
      this.state.payload = new UploadTask(this, 3);
      this.view = new DelegatingView(this, this.state, 9);
   }

   @Override
   public final Element getTarget() {
      return this.view;
   }
}
