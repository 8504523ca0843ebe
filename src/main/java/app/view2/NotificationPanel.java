package app.view2;

import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.counter.ResettableCounter;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui3.MultiListener;
import app.ui13.GameBase;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;
import widget.Widget;

public final class NotificationPanel extends ViewBase {
   public final PopupWidget list;
   public final SettingsPanel notifications;
   public ComponentProvider controller;
   public static final ItemFactory ITEM_FACTORY = new ItemFactory(0);
   /** The layout key by which a request opens the panel for a user (see app.keys.PanelKey). */
   public static final app.keys.PanelKey KEY = new app.keys.PanelKey(21);
   /** The game session whose notifications the panel shows; set before the panel is shown. */
   public app.game.GameSession session;
   /** Holds the view that lists the user's notifications (a NotificationData); told the session and user before it is shown. */
   public final app.ui12.Holder content = new app.ui12.Holder();

   public NotificationPanel(IconLinkResolver context) {
      super(context);
      // The header must already be registered with the context, because the cast fails if a
      // different icon type comes back for this key.
      HeaderPanel header = (HeaderPanel)context.getIcon(HeaderPanel.key);
      SettingsPanel panel = new SettingsPanel(header, 28);
      MultiListener multi = new MultiListener(panel, 18);
      // The header's handler is replaced here, so any handler it held before is lost once this
      // panel is built.
      header.handler = multi;
      this.notifications = panel;
      this.notifications.callback = new MultiListener(this, 20);
      this.list = new PopupWidget(((AbstractStyleParser)Diagnostics.currentGame).popupStyle(), GameBase.translate("Notifications[i18n]: Notifications"), null, null);
      TouchScroller scroller = new TouchScroller((ResettableCounter)Strings.scrollCounter((AbstractStyleParser)Diagnostics.currentGame, (AbstractStyleParser)Diagnostics.currentGame), (Element)GameBase.padded(5, this.notifications));
      // The scroller, padded by 5, is fixed at 340 by 340 so that long notification lists scroll
      // inside the popup rather than making it grow.
      this.list.setContentView(GameBase.sized(scroller, 340, 340));
   }

   @Override
   public final void drawTo(Widget bot, int x, int y) {
      bot.placeCentered(this.list);
   }
}
