/*
 * Handles the four buttons of OptionsScreen, with each MenuAction carrying a mode that onToggleOff
 * switches on. Mode 0 opens a statistics popup fed from the screen's statsState. Mode 1 rebuilds
 * the options panel with keyboard checkboxes wired to CheckBoxListener. Mode 2 opens the
 * instructions page, and any other mode passes keyboardState and statsState to
 * ScreenLauncher.updateButtons. Popups come from Icons.DEFAULT and are drawn onto
 * GameBase.rootPanel, using its centre as the position.
 */
package app.admin;

import app.advice.LabelLayout2;
import app.advice.SliderRenderer;
import app.cache.locale.LocalizedCache;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.screens.ScreenLauncher;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.StateListenerAdapter;
import app.ui8.TextLabel;
import icons.Icons;
import widget.AbstractContainer;
import widget.Element;

public final class MenuAction extends StateListenerAdapter {

   /**
    * Selects the branch in onToggleOff; OptionsScreen uses 0 for Statistics, 1 for Options, 2 for
    * Instructions and 3 for Admin.
    */
   public final int mode;
   public final OptionsScreen screen;
   public MenuAction( OptionsScreen option, int mode ) {
      this.mode = mode;
      this.screen = option;
   }

   /**
    * Each popup branch passes the root panel's centre, so an 800 by 600 root gives (400, 300);
    * OptionsPanelScreen.drawTo ignores those coordinates and centres its panel itself.
    */
   @Override
   public final void onToggleOff() {
      OptionsScreen ed = this.screen;
      switch (this.mode) {
         case 0:
            LocalizedCache statsRepositoryItem = ed.statsState;
            StatisticsScreen statsScreen =
                (StatisticsScreen) Icons.DEFAULT.create( StatisticsScreen.FACTORY);
            statsScreen.statsModel.showStatistics(statsRepositoryItem);
            AbstractContainer root = GameBase.rootPanel;
            statsScreen.drawTo(root, root.width / 2, root.height / 2);
            break;
         case 1:
            ComponentProvider keyboardState = ed.keyboardState;
            OptionsPanelScreen optionsPanelScreen = (OptionsPanelScreen)
                Icons.DEFAULT
                    .create(OptionsPanelScreen.PROVIDER_KIND);
            LinearLayout content = optionsPanelScreen.optionsGrid;
            // Clearing first means the grid holds only the rows added below, whatever it held
            // before this call.
            content.removeAllChildren();
            // With no keyboard state, the panel opens showing only its title, since every row
            // below reads the settings.
            if (keyboardState != null) {
               // One shared gap is used for the row indents, paddings and spacers below, so
               // changing it changes all of them together.
               int spacing = 8;
               content.addChild(GameBase.horizontalSpacer(28), false);
               TextLabel keyboardLabel =
                   new TextLabel(
                      ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory(),
                      Strings.format("KeyboardOptions[i18n]: Keyboard Options", ": ", new StringBuilder()));
               content.addChild(GameBase.padded(keyboardLabel, 8, 8, 0, 0), false);
               content.addChild(GameBase.horizontalSpacer(8), false);
               AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
               LabelLayout2 withEditor = Strings.labelLayoutFor(skin, skin);
               content.addChild(new OrientedBox(withEditor), false);
               // The onscreen row appears only when the active screen reports onscreen support.
               // Its box starts from the saved keyboardOnscreen value, and its listener, in mode
               // 0, writes changes back.
               if (AbstractFontRenderer.getActiveScreen().isOnscreen())
               {
                  AbstractStyleParser skin2 = (AbstractStyleParser) Diagnostics.currentGame;
                  SliderRenderer checkboxRenderer = Strings.sliderRendererFor(skin2, skin2);
                  SimpleToggle checkBox = new SimpleToggle(checkboxRenderer);
                  checkBox.listener = new CheckBoxListener(keyboardState, checkBox, 0);
                  checkBox.checked = ((GameSettings) keyboardState.settingsProvider).keyboardOnscreen;

                  TextLabel label =
                      new TextLabel(
                         ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory(),
                         GameBase.translate("OnscreenKeyboard[i18n]: Onscreen Keyboard"));
                  // Each row pairs the dimmed label, using the same colour value as the other
                  // secondary labels in these screens, with the checkbox; both are aligned
                  // left-middle.
                  Element[] slotKeyLabel = new Element[] {
                      GameBase.indented(spacing, GameBase.leftMiddle(GameBase.colored(-2130706433, label))),
                      GameBase.withPadding(spacing, GameBase.leftMiddle(checkBox))
                  };
                  content.addChild(new GameSettingsMenu("-.", slotKeyLabel, 0), false);
               }

               // The system-keyboard row follows the same pattern but binds keyboardOnscreenSystem
               // through listener mode 1. Both rows can appear together when both checks pass.
               if (AbstractFontRenderer.getActiveScreen().supportsSystemKeyboard())
               {
                  AbstractStyleParser skin2 = (AbstractStyleParser) Diagnostics.currentGame;
                  SliderRenderer checkboxRenderer = Strings.sliderRendererFor(skin2, skin2);
                  SimpleToggle checkBox = new SimpleToggle(checkboxRenderer);
                  checkBox.listener = new CheckBoxListener(keyboardState, checkBox, 1);
                  checkBox.checked = ((GameSettings) keyboardState.settingsProvider).keyboardOnscreenSystem;

                  TextLabel label =
                      new TextLabel(
                         ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory(),
                         GameBase.translate("OnscreenKeyboardSystem[i18n]: Onscreen Keyboard: System"));
                  Element[] slotKeyLabel = new Element[] {
                      GameBase.indented(spacing, GameBase.leftMiddle(GameBase.colored(-2130706433, label))),
                      GameBase.withPadding(spacing, GameBase.leftMiddle(checkBox))
                  };
                  content.addChild(new GameSettingsMenu("-.", slotKeyLabel, 0), false);
               }
               // A separator and a spacer close the settings rows before the tip text.
               AbstractStyleParser skin3 = (AbstractStyleParser) Diagnostics.currentGame;
               content.addChild(new OrientedBox(Strings.labelLayoutFor(skin3, skin3)), false);
               content.addChild(GameBase.horizontalSpacer(spacing), false);

               TextLabel tipLabel =
                  new TextLabel(
                      ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory(),
                      GameBase.translate("TranslationKeyboardTipsETC[i18n]: Please note that the onscreen keyboard might not always work perfectly. For best results, translate using a hardware keyboard."));

               content.addChild(GameBase.padded(GameBase.colored(-2130706433, tipLabel), 8, 8, 0, 0), false);

               content.addChild(
                   GameBase.horizontalSpacer(spacing), false);
            }

            AbstractContainer rootPanel2 = GameBase.rootPanel;
            optionsPanelScreen.drawTo(rootPanel2, rootPanel2.width / 2, rootPanel2.height / 2);
            break;
         // This branch only opens the instructions page; no state is handed to it.
         case 2:
            ComponentProvider adminState = ed.keyboardState;
            InstructionsPage page = (InstructionsPage) Icons.DEFAULT.create(InstructionsPage.BACKGROUND);
            AbstractContainer root3 = GameBase.rootPanel;
            page.drawTo(root3, root3.width / 2, root3.height / 2);
            break;
         // Any other mode, including the Admin button's mode 3, hands both shared states to
         // ScreenLauncher.
         default:
            ScreenLauncher.updateButtons(ed.keyboardState, ed.statsState);
      }
   }
}
