/*
 * Builds the texture slot editor: a button with a 30x30 framed, centred content slot, inside a
 * context menu with one Remove Content item. ImageSource supplies the menu's value and performs
 * the removal, so the slot is expected to hold a Film. In mode 1, ModalImageEditor empties the
 * slot, sets handler to a listener on its form and presents that form.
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

public final class TextureEditor extends ViewBase {
   public static final ItemFactory toolType = new ItemFactory(3);
   public final Button model;
   public final DelegatingView view;
   /**
    * Null until ModalImageEditor sets it.
    */
   public MultiListener handler;

   public TextureEditor(IconLinkResolver resolver, PanelBuilder builder) {
      super(resolver);
      InputRenderer panel = builder.buildPanel(Insets.of(8, 9, 8, 11));
      AlignedWrapper content = AbstractFontRenderer.alignCenter(null);
      FixedSizeWrapper frame = new FixedSizeWrapper(30, 30, content);
      this.model = new Button(panel, null, frame, null);
      this.model.stateListener = new DispatchRunnable(this, 28);
      ImageSource accessor = new ImageSource(this);
      MenuItemBase removeItem = new NonEmptyCheck(this, GameBase.translate("RemoveContent[i18n]: Remove Content"), 3);
      removeItem.bind(new ImageSource(this), null);
      MenuItemBase[] items = new MenuItemBase[]{removeItem};
      ImageContextMenu menu = new ImageContextMenu(this.model, accessor, items, 0);
      this.view = new DelegatingView(this, menu, 6);
   }

   @Override
   public final Element getTarget() {
      return this.view;
   }
}
