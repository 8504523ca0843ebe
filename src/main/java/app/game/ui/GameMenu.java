/*
 * Builds the in-game pause menu: a list menu titled Game Menu with Resume, Options and Leave Game
 * entries over a width-clamped vertical box, styled from the current game's skin. Item choices go
 * to a MenuCallback tied to this view, and drawTo centers the menu on the target widget.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.comic.GameActions;
import app.comic.PanelAction;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.layout2.HorizontalFit;
import app.model4.ClampedWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.task.MenuCallback;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class GameMenu extends ViewBase<GameMenuWidget> {
   public static final ComponentFactory TYPE = new ComponentFactory(15);
   public final LinearLayout scroll;
   public final GameMenuWidget menu;
   public GameSettingsMenu menuItems;
   public GameActions menuController;
   /** Handles the menu's actions, set by its opener. */
   public PanelAction actionHandler;

   public GameMenu(IconLinkResolver resolver) {
      super(resolver);
      this.scroll = GameBase.verticalBox(4);
      AbstractStyleParser parser = (AbstractStyleParser)Diagnostics.currentGame;
      // The current game's skin serves as both arguments, and it must be an AbstractStyleParser or
      // the cast fails.
      ReaderOverlay overlay = Strings.createOverlay(parser, parser);
      HorizontalFit fit = HorizontalFit.FILL_X;
      overlay.spacing.horizontal = fit;
      this.menu = new GameMenuWidget(overlay);
      this.menu.label = GameBase.translate("GameMenu[i18n]: Game Menu");
      ClampedWidget clamped = GameBase.clampWidth(490, this.scroll);
      // The box is clamped to 490 wide, then padded with 0 and 200 before becoming the menu's
      // content.
      this.menu.setContentView(new PaddedWidget(clamped, 0, 200));
      // Title order is the item order: Resume and Options end in an ellipsis, and Leave Game ends
      // in an arrow.
      this.menu.setItemTitles(new CharSequence[]{
         Strings.withSuffix("Resume[i18n]: Resume", "...", new StringBuilder()),
         Strings.withSuffix("Options[i18n]: Options", "...", new StringBuilder()),
         Strings.withSuffix("LeaveGame[i18n]: Leave Game", " \u27b2", new StringBuilder())
      });
      this.menu.listener = new MenuCallback(this, 12);
   }

   @Override
   public final void drawTo(Widget widget, int x, int y) {
      // The given x and y are ignored, so the menu is always centered.
      widget.placeCentered(this.menu);
   }
}
