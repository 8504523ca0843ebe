/*
 * Builds the resource image slot editor with the same layout as ImageEditor: a button with a 30x30
 * framed, centred content slot, inside a context menu whose only item removes the content. The
 * slot holds the PictBase that UploadTask.handleResult places after an upload passes ImageLoader's
 * checks. getImageData reads it back, and ResourceAccessor clears it.
 */
package app.checkout;

import app.advice.InputRenderer;
import app.avatar2.DispatchRunnable;
import app.editor.AbstractFontRenderer;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.film.PictBase;
import app.geometry.Insets;
import app.menu2.MenuItemBase;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import app.ui3.DelegatingView;
import app.ui3.ImageContextMenu;
import app.ui3.NonEmptyCheck;
import app.ui8.Button;
import app.ui8.PressState2;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ResourceEditor extends ViewBase {
   public static final ItemFactory toolType = new ItemFactory(5);
   public final Button model;
   public final DelegatingView view;
   public UploadTask handler;

   public ResourceEditor(IconLinkResolver resolver, PanelBuilder builder) {
      super(resolver);
      InputRenderer panel = builder.buildPanel(Insets.of(8, 9, 8, 11));
      AlignedWrapper content = AbstractFontRenderer.alignCenter(null);
      FixedSizeWrapper frame = new FixedSizeWrapper(30, 30, content);
      this.model = new Button(panel, null, frame, null);
      this.model.stateListener = new DispatchRunnable(this, 29);
      ResourceAccessor accessor = new ResourceAccessor(this);
      MenuItemBase removeItem = new NonEmptyCheck(this, GameBase.translate("RemoveContent[i18n]: Remove Content"), 4);
      removeItem.bind(new ResourceAccessor(this), null);
      MenuItemBase[] items = new MenuItemBase[]{removeItem};
      ImageContextMenu menu = new ImageContextMenu(this.model, accessor, items, 0);
      this.view = new DelegatingView(this, menu, 8);
   }

   /**
    * Walks the normal-state icon, then the fixed-size wrapper, then the aligned wrapper to the
    * slot's child. It returns null when the slot is empty and throws if the slot holds something
    * other than a PictBase.
    */
   public final PictBase getImageData() {
      return (PictBase)((AlignedWrapper)((FixedSizeWrapper)this.model.icons[PressState2.NORM.ordinal()]).child).child;
   }

   @Override
   public final Element getTarget() {
      return this.view;
   }
}
