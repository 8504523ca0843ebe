/*
 * Handles presses on a menu's buttons. Mode 0 opens the language selection popup from the pressed
 * button, and any other mode starts the map editor on the menu's screen holder. The mode is fixed
 * at construction, so one instance serves one kind of button.
 */
package app.menu;

import app.editor.AbstractFontRenderer;
import app.client.GameSettings;
import app.state.GameRegistry;
import app.ui2.LanguageSelectScreen;
import app.ui2.CachedDelegate;
import icons.Icons;
import app.callbacks.ScreenLauncher;
import app.editor4.I18nHandler;
import app.error.FatalError;
import app.boot.MapActions;
import app.boot.StateEdit;

public final class ActionHandler extends AbstractFontRenderer {
   public final int mode;
   public final StateMenu menu;

   public ActionHandler(StateMenu menu, int mode) {
      super(29);
      this.mode = mode;
      this.menu = menu;
   }

   @Override
   public final void onAction(CenteredTitle button) {
      switch(this.mode) {
      case 0:
         try {
            // The screen, its launcher, its delegate and the I18nHandler callback, which receives
            // this handler, are all wired before showPopup is called.
            GameSettings settings = (GameSettings)GameRegistry.context.settingsProvider;
            LanguageSelectScreen screen = (LanguageSelectScreen)Icons.DEFAULT.getIcon(LanguageSelectScreen.KEY);
            ScreenLauncher launcher = new ScreenLauncher(screen, 6);
            screen.delegate = new CachedDelegate(launcher, 7);
            screen.settings = settings;
            launcher.callback = new I18nHandler(this, 12);
            button.showPopup(launcher);
         } catch (Exception e) {
            AbstractFontRenderer.showThrowablePopup(new FatalError((Throwable)e, "ErrorOpeningLanguagePopupETC[i18n]: Unexpected error opening the language popup.", (Object[])null), null);
         }
         return;
      default:
         // The editor opens over the menu screen shown now and returns to it.
         MapActions bootScreen = this.menu.screenHolder;
         new StateEdit(bootScreen, false).loadMap(null);
      }
   }
}
