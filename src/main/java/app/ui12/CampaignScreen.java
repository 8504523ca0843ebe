/*
 * View holder for a campaign screen that keeps a layout grid and a decorated view built from the
 * current game's style, which must be an AbstractStyleParser. The campaign callback and the
 * presenter are assigned after construction. ActionCallback.onAction later reads campaign.target
 * as a CampaignRow, and getTarget exposes the decorated view.
 */
package app.ui12;

import app.daemon.ComponentProvider;
import app.crash.Diagnostics;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.avatar2.DecoratedView;
import app.skin.AbstractStyleParser;
import widget.Element;

public final class CampaignScreen
   extends ViewBase
{
   public static final ViewType SCREEN_STYLE = new ViewType(17);
   public final LayoutGrid grid;
   public final DecoratedView view;
   public ActionCallback campaign;
   public ComponentProvider presenter;
   
   
   public CampaignScreen(IconLinkResolver context, LayoutGrid grid)
   {
      super(context);
      
      this.grid = grid;
      this.view = new DecoratedView(
            ((AbstractStyleParser)Diagnostics.currentGame).getDecoratedStyle(), null, 4, 0, 0, 3, 11);
      
      return;
   }
   
   
   @Override
   public final Element getTarget()
   {
      return this.view;
   }
}
