/*
 * Maps its kind to a new icon factory each time createLayout is called; the superclass always gets
 * 10. Kinds 0–7 give WindowFactory(22 + kind), so kind 5 gives 27. Kinds 8–18 give
 * ScreenFactory(kind − 8), so kind 12 gives 4. Kinds 19–28 each map to their own factory. Any
 * other value, negative or above 28, gives AccountScreenFactory(17).
 */
package app.avatar2;

import app.callbacks.WindowFactory;
import app.editor.AbstractFontRenderer;
import app.screens.ScreenFactory;
import app.ui2.AccountScreenFactory;
import app.ui2.CommunityScreenFactory;
import app.ui2.GameMenuFactory;
import app.ui2.HomeScreenFactory;
import app.ui2.LanguageTrialFactory;
import app.ui2.PanelFactory;
import app.ui2.SettingsPanelFactory;
import app.ui2.ViewFactory;
import app.ui2.ViewFactory2;
import icons.IconFactory;

public final class ComponentFactory extends AbstractFontRenderer {
   public final int kind;

   public ComponentFactory(int kind) {
      super(10);
      this.kind = kind;
   }

   @Override
   public final IconFactory createLayout() {
      switch(this.kind) {
      case 0:
         return new WindowFactory(22);
      case 1:
         return new WindowFactory(23);
      case 2:
         return new WindowFactory(24);
      case 3:
         return new WindowFactory(25);
      case 4:
         return new WindowFactory(26);
      case 5:
         return new WindowFactory(27);
      case 6:
         return new WindowFactory(28);
      case 7:
         return new WindowFactory(29);
      case 8:
         return new ScreenFactory(0);
      case 9:
         return new ScreenFactory(1);
      case 10:
         return new ScreenFactory(2);
      case 11:
         return new ScreenFactory(3);
      case 12:
         return new ScreenFactory(4);
      case 13:
         return new ScreenFactory(5);
      case 14:
         return new ScreenFactory(6);
      case 15:
         return new ScreenFactory(7);
      case 16:
         return new ScreenFactory(8);
      case 17:
         return new ScreenFactory(9);
      case 18:
         return new ScreenFactory(10);
      case 19:
         return new ViewFactory(0);
      case 20:
         return new PanelFactory(9);
      case 21:
         return new app.ui2.ComponentFactory(10);
      case 22:
         // Kind 22 continues the ScreenFactory numbering at 11, right after kind 18's 10.
         return new ScreenFactory(11);
      case 23:
         return new CommunityScreenFactory(11);
      case 24:
         return new GameMenuFactory(12);
      case 25:
         return new SettingsPanelFactory(0);
      case 26:
         return new HomeScreenFactory(14);
      case 27:
         return new ViewFactory2(0);
      case 28:
         return new LanguageTrialFactory(16);
      // Kind 29 and any other unlisted value, negative ones included, end up here.
      default:
         return new AccountScreenFactory(17);
      }
   }
}
