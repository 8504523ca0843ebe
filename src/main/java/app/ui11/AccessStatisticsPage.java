/*
 * Shows the account-matches page in a centered popup titled Access Statistics. The constructor
 * fetches the AccountMatchesPage by its FACTORY key and wraps it in an EmailSearchSaver. It then
 * links the two both ways: the page's detailsHandler points at the saver, and the saver's
 * resultHandler points back at this popup. SelectionListener follows that chain to hide the popup.
 */
package app.ui11;

import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class AccessStatisticsPage extends ViewBase {
   public static final PresenterFactory FACTORY = new PresenterFactory(27);
   public final EmailSearchSaver dataModel;
   public final PopupWidget panel;
   /**
    * Set from outside this class; SelectionListener reads its target as a ScreenLauncher.
    */
   public ActionHandler detailsHandler;

   public AccessStatisticsPage(IconLinkResolver factory) {
      super(factory);
      AccountMatchesPage detailsPage = (AccountMatchesPage)factory.getIcon(AccountMatchesPage.FACTORY);
      EmailSearchSaver formData = new EmailSearchSaver(detailsPage);
      detailsPage.detailsHandler = new ActionHandler(formData, 3);
      this.dataModel = formData;
      this.dataModel.resultHandler = new ActionHandler(this, 5);
      this.panel = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).getPopupStyle(), null, null, null);
      this.panel.label = GameBase.translate("AccessStatistics[i18n]: Access Statistics");
      // The page spans the screen but for 20 on each side, at most 520 tall.
      Element rect = GameBase.page(20, 520, 0, this.dataModel);
      this.panel.setContentView(rect);
   }

   @Override
   public final void drawTo(Widget canvas, int width, int height) {
      canvas.placeCentered(this.panel);
   }
}
