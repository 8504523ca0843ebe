/*
 * Builds one of two editor panels chosen by `variant`. Variant 0 stacks Settings and Missions
 * buttons, a mission selector, and a Mission Visuals group of comic buttons. Each button reports
 * through an `ActionRunner` over this screen with its own code, 0 to 6. The content box is a
 * `VisibilityUpdater` given the selector and the visuals group. Every other variant yields a root
 * holding only an empty panel.
 */
package app.editor2;

import app.collect.Builder;
import app.model4.LinearLayout;
import widget.Element;
import app.gameui.GameSettingsMenu;
import app.editor4.DialogBase;
import strings.Texts;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;

public final class MainMenuScreen extends DialogBase {
   /**
    * Chooses the layout built by `createPanel`; it is fixed at construction.
    */
   public final int variant;

   public MainMenuScreen(int variant) {
      super();
      this.variant = variant;
   }

   @Override
   public final LinearLayout createPanel() {
      switch(this.variant) {
      case 0: {
         LinearLayout root = GameBase.verticalBox(16);
         Button settingsButton = new Button(Texts.appendTranslated("Settings[i18n]: Settings", "...", new StringBuilder()));
         // The codes 0 to 6 passed to `ActionRunner` tell apart the buttons sharing this screen:
         // settings 0, missions 1, comics 2 to 6.
         settingsButton.stateListener = new ActionRunner(this, 0);
         Button missionsButton = new Button(Texts.appendTranslated("Missions[i18n]: Missions", "...", new StringBuilder()));
         missionsButton.stateListener = new ActionRunner(this, 1);
         ComicPanel selector = new ComicPanel(this);
         selector.label = GameBase.translate("na[i18n]: n/a");
         // The selector shows "n/a" as its initial label, and its listener is a `Builder` pairing
         // this screen with the selector under code 22.
         selector.listener = new Builder(this, selector, 22);
         Button firstComicButton = new Button(Texts.appendTranslated("Comic[i18n]: Comic", "]", new StringBuilder("[1. ")));
         firstComicButton.stateListener = new ActionRunner(this, 2);
         Button secondButton = new Button("[2.]");
         secondButton.stateListener = new ActionRunner(this, 3);
         Button thirdButton = new Button("[3.]");
         thirdButton.stateListener = new ActionRunner(this, 4);
         Button failButton = new Button("[X.]");
         failButton.stateListener = new ActionRunner(this, 5);
         Button lastComicButton = new Button(Texts.appendTranslated("Comic[i18n]: Comic", "]", new StringBuilder("[4. ")));
         lastComicButton.stateListener = new ActionRunner(this, 6);
         LinearLayout visuals = GameBase.verticalBox(8);
         visuals.addChild(GameBase.gap(5), false);
         visuals.addChild(GameBase.indent(5, GameBase.tinted(-2130706433, new TypedLabel(GameBase.translate("MissionVisuals[i18n]: Mission Visuals")))), false);
         visuals.addChild(firstComicButton, false);
         Element[] middleRow = {secondButton, thirdButton};
         visuals.addChild(new GameSettingsMenu("--", middleRow, 0), false);
         Element[] failRow = {GameBase.stretch(GameBase.tinted(-2130706433, new TextLabel(GameBase.translate("Fail[i18n]: Fail") + ": "))), failButton};
         visuals.addChild(new GameSettingsMenu("--", failRow, 0), false);
         visuals.addChild(lastComicButton, false);
         // The updater is built with the selector and the visuals group before the rows are added,
         // so it holds them from the start.
         LinearLayout content = new VisibilityUpdater(this, selector, visuals);
         content.addChild(settingsButton, false);
         content.addChild(missionsButton, false);
         content.addChild(GameBase.gap(5), false);
         content.addChild(GameBase.indent(5, GameBase.tinted(-2130706433, new TypedLabel(GameBase.translate("Mission[i18n]: Mission")))), false);
         content.addChild(selector, false);
         // Only the visuals group is added with `true`, unlike every row before it.
         content.addChild(visuals, true);
         root.addChild(content, true);
         return root;
      }
      // Any variant other than 0 gets only an empty panel.
      default: {
         LinearLayout root = GameBase.verticalBox(16);
         root.addChild(GameBase.emptyPanel(), true);
         return root;
      }
      }
   }
}
