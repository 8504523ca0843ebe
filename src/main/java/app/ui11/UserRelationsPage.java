/*
 * Shows the relations page in a centered popup titled User Relations. The page is fetched by its
 * FACTORY key and wrapped in an EmailSearchSaver. The page's handler points at the saver and the
 * saver's resultHandler at this popup, as in the other popups here.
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

public final class UserRelationsPage extends ViewBase {
   public static final PresenterFactory FACTORY = new PresenterFactory(29);
   public final EmailSearchSaver dataModel;
   public final PopupWidget panel;
   public ActionHandler handler;

   public UserRelationsPage(IconLinkResolver factory) {
      super(factory);
      RelationsToOtherAccountsPage detailsPage = (RelationsToOtherAccountsPage)factory.getIcon(RelationsToOtherAccountsPage.FACTORY);
      EmailSearchSaver formData = new EmailSearchSaver(detailsPage);
      detailsPage.handler = new ActionHandler(formData, 6);
      this.dataModel = formData;
      this.dataModel.resultHandler = new ActionHandler(this, 8);
      this.panel = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).getPopupStyle(), null, null, null);
      this.panel.label = GameBase.translate("UserRelations[i18n]: User Relations");
      // Uses constrainFixed with 420, 500 and 10 instead of the page layout that the other popups
      // use.
      Element rect = GameBase.constrainFixed(420, 500, 10, this.dataModel);
      this.panel.setContentView(rect);
   }

   @Override
   public final void drawTo(Widget canvas, int width, int height) {
      canvas.placeCentered(this.panel);
   }
}
