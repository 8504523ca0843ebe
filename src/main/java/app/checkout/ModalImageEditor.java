/*
 * Wraps an image slot editor in a modal form, chosen by mode. It gets the editor through the
 * resolver and clears the editor's slot so the dialog opens empty. It then points the editor's
 * handler at a listener on the form, and the form's callback at a listener on this dialog. Finally
 * it exposes a view that delegates to the form.
 */
package app.checkout;

import app.callbacks.SettingsPanel;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.model4.FixedSizeLayout;
import app.ui3.DelegatingView;
import app.ui3.MultiListener;
import app.ui8.PressState2;
import app.view2.ItemFactory;
import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ModalImageEditor extends ViewBase {
   public static final ItemFactory typeOne = new ItemFactory(2);
   public static final ItemFactory typeTwo = new ItemFactory(4);
   public final int mode;
   public final ForwardingView content;
   public final FixedSizeLayout view;

   public ModalImageEditor(IconLinkResolver resolver, int mode) {
      super(resolver);
      this.mode = mode;
      // mode 1 wraps the texture editor, every other mode the image editor
      switch (mode) {
         default:
            // The editor is shared through the resolver rather than built here, so this dialog
            // changes that same instance's slot and handler.
            ImageEditor imageEditor = (ImageEditor)resolver.getIcon(ImageEditor.toolType);
            SettingsPanel settingsPanel = new SettingsPanel(imageEditor, 29);
            ((AlignedWrapper)((FixedSizeWrapper)imageEditor.model.icons[PressState2.NORM.ordinal()]).child).setChild(null);
            imageEditor.handler = new MultiListener(settingsPanel, 24);
            this.content = settingsPanel;
            settingsPanel.callback = new MultiListener(this, 25);
            this.view = new DelegatingView(this, settingsPanel, 5);
            break;
         case 1:
            TextureEditor textureEditor = (TextureEditor)resolver.getIcon(TextureEditor.toolType);
            GameFormController form = new GameFormController(textureEditor, 0);
            ((AlignedWrapper)((FixedSizeWrapper)textureEditor.model.icons[PressState2.NORM.ordinal()]).child).setChild(null);
            textureEditor.handler = new MultiListener(form, 27);
            this.content = form;
            form.payload = new MultiListener(this, 28);
            this.view = new DelegatingView(this, form, 7);
      }

   }

   @Override
   public final Element getTarget() {
      // Both branches return the same view, so mode does not change the target.
      switch (this.mode) {
         case 0:
            return (DelegatingView)this.view;
         default:
            return (DelegatingView)this.view;
      }
   }
}
