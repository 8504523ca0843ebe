/*
 * Builds an image slot editor: a button whose normal-state icon is a 30x30 frame around a centred,
 * initially empty content slot. The button sits inside a context menu whose only item is Remove
 * Content. ContentAccessor reads and clears that slot for both the menu and the item, and the view
 * target delegates to the menu. ModalImageEditor gets this editor through the resolver, empties
 * its slot and sets handler.
 */
package app.checkout;

import app.advice.InputRenderer;
import app.avatar2.DispatchRunnable;
import app.editor.AbstractFontRenderer;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.geometry.Insets;
import app.menu2.MenuItemBase;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import app.ui3.DelegatingView;
import app.ui3.ImageContextMenu;
import app.ui3.MultiListener;
import app.ui3.NonEmptyCheck;
import app.ui8.Button;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ImageEditor extends ViewBase {
   public static final ItemFactory toolType = new ItemFactory(1);
   public final Button model;
   public final DelegatingView view;
   /**
    * Null until ModalImageEditor points it at a listener on its settings panel.
    */
   public MultiListener handler;
   /** Holds the controller of the form this editor is bound to; empty until the editor is bound. */
   public final app.asset.Holder binding = new app.asset.Holder();

   public ImageEditor(IconLinkResolver resolver, PanelBuilder builder) {
      super(resolver);
      InputRenderer panel = builder.buildPanel(Insets.of(8, 9, 8, 11));
      AlignedWrapper content = AbstractFontRenderer.alignCenter(null);
      FixedSizeWrapper frame = new FixedSizeWrapper(30, 30, content);
      this.model = new Button(panel, null, frame, null);
      this.model.stateListener = new DispatchRunnable(this, 27);
      ContentAccessor accessor = new ContentAccessor(this);
      MenuItemBase removeItem = new NonEmptyCheck(this, GameBase.translate("RemoveContent[i18n]: Remove Content"), 2);
      // The remove item gets its own accessor on this editor; both accessors act on the same slot,
      // so either one clears it.
      removeItem.bind(new ContentAccessor(this), null);
      MenuItemBase[] items = new MenuItemBase[]{removeItem};
      ImageContextMenu menu = new ImageContextMenu(this.model, accessor, items, 0);
      this.view = new DelegatingView(this, menu, 4);
   }

   @Override
   public final Element getTarget() {
      return this.view;
   }
}
