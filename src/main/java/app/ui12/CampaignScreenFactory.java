package app.ui12;

import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import render.CanvasView;

/**
 * Makes campaign screens with no grid.
 */
public final class CampaignScreenFactory extends TypedComponent
{

   @Override
   public final CanvasView create(final IconLinkResolver context)
   {
      return new CampaignScreen(context, null);
   }
   
   
   public CampaignScreenFactory(final int x)
   {
      super(x);
      
      return;
   }

}
