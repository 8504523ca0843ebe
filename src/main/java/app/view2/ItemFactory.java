/*
 * Maps an integer kind, fixed at construction, to an IconFactory, building a new one on every
 * createLayout call. The superclass is always constructed with 10, whatever the kind. Kinds 0
 * through 28 each have their own case, and any other value, including a negative one, falls to a
 * ScreenFactory2.
 */
package app.view2;

import app.admin.ScreenFactory2;
import app.checkout.CheckoutFactory;
import app.checkout.ImageEditorFactory;
import app.checkout.ResourceEditorFactory;
import app.checkout.TextureEditorFactory;
import app.editor.AbstractFontRenderer;
import app.state.I3eNodeFactory;
import app.state.ModeNotificationFactory;
import app.state.ModeImageEditorFactory;
import app.state.ModeImageEditorOneFactory;
import app.state.ModePagedFactory;
import app.state.N2NodeFactory;
import app.state.ZNodeFactory;
import app.ui3.ViewFactory2;
import voting.VoteDialogFactory;
import app.view3.ContentViewType;

import icons.IconFactory;

public final class ItemFactory extends AbstractFontRenderer {
   public final int kind15;

   public ItemFactory(int id) {
      super(10);
      this.kind15 = id;
   }

   @Override
   public final IconFactory createLayout() {
      // Several kinds share ViewFactory2 with different arguments. Kind 7 gives 10, kinds 11 to 14
      // pass the kind itself, 17 to 21 pass the kind minus 2, and 23 to 28 pass the kind minus 3.
      // For example, kind 19 yields ViewFactory2(17) and kind 26 yields ViewFactory2(23).
      switch(this.kind15) {
      case 0:
         return new ModeNotificationFactory(1);
      case 1:
         return new ImageEditorFactory(21);
      case 2:
         return new ModeImageEditorFactory(1);
      case 3:
         return new TextureEditorFactory(23);
      case 4:
         return new ModeImageEditorOneFactory(1);
      case 5:
         return new ResourceEditorFactory(25);
      case 6:
         return new N2NodeFactory(1);
      case 7:
         return new ViewFactory2(10);
      case 8:
         return new ModePagedFactory(1);
      case 9:
         return new CheckoutFactory(28);
      case 10:
         return new ZNodeFactory(1);
      case 11:
         return new ViewFactory2(11);
      case 12:
         return new ViewFactory2(12);
      case 13:
         return new ViewFactory2(13);
      case 14:
         return new ViewFactory2(14);
      case 15:
         return new ContentViewType(0);
      case 16:
         return new I3eNodeFactory(1);
      case 17:
         return new ViewFactory2(15);
      case 18:
         return new ViewFactory2(16);
      case 19:
         return new ViewFactory2(17);
      case 20:
         return new ViewFactory2(18);
      case 21:
         return new ViewFactory2(19);
      case 22:
         return new VoteDialogFactory(2);
      case 23:
         return new ViewFactory2(20);
      case 24:
         return new ViewFactory2(21);
      case 25:
         return new ViewFactory2(22);
      case 26:
         return new ViewFactory2(23);
      case 27:
         return new ViewFactory2(24);
      case 28:
         return new ViewFactory2(25);
      // Values outside 0 to 28, such as 29 or -1, reach this default.
      default:
         return new ScreenFactory2(3);
      }
   }
}
