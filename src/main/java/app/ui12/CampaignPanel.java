/*
 * View holder whose target element is the panel layout; panel starts null, so getTarget returns
 * null until the panel is assigned.
 */
package app.ui12;

import icons.ViewBase;
import app.model4.LinearLayout;
import widget.Element;

public final class CampaignPanel
   extends ViewBase
{
   public static final ViewType PANEL_STYLE = new ViewType(11);
   public LinearLayout panel;
   

   public CampaignPanel(Object context)
   {
      super(context);
      return;
   }
   
   
   @Override
   public final Element getTarget()
   {
      return this.panel;
   }
}
