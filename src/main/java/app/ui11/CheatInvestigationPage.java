/*
 * Shows the investigation filter page in a centered popup titled Cheat Investigation. The filter
 * page is fetched by its FACTORY key and wrapped in an EmailSearchSaver. Its handler becomes a
 * CallbackHandler over that saver, and the saver's resultHandler points back at this popup, the
 * same two-way link that AccessStatisticsPage sets up.
 */
package app.ui11;

import app.callback4.CallbackHandler;
import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class CheatInvestigationPage extends ViewBase {
   public static final PresenterFactory FACTORY = new PresenterFactory(25);
   public final EmailSearchSaver saver;
   public final PopupWidget panel;

   public CheatInvestigationPage(IconLinkResolver factory) {
      super(factory);
      InvestigationFilterPage filterPage = (InvestigationFilterPage)factory.getIcon(InvestigationFilterPage.FACTORY);
      EmailSearchSaver formData = new EmailSearchSaver(filterPage);
      filterPage.handler = new CallbackHandler(formData, 28);
      this.saver = formData;
      this.saver.resultHandler = new ActionHandler(this, 2);
      this.panel = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).getPopupStyle(), null, null, null);
      this.panel.label = GameBase.translate("CheatInvestigation[i18n]: Cheat Investigation");
      // The page spans the screen but for 10 on each side.
      Element rect = GameBase.page(10, Integer.MAX_VALUE, 0, this.saver);
      this.panel.setContentView(rect);
   }

   @Override
   public final void drawTo(Widget canvas, int width, int height) {
      canvas.placeCentered(this.panel);
   }
}
