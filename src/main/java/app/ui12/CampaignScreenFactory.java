/*
 * Creates a CampaignScreen without a layout grid for each context; the int is handed unchanged to
 * TypedComponent.
 */
package app.ui12;

import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import app.behavior.ForwardingHandle;

public final class CampaignScreenFactory extends TypedComponent
{

   @Override
   public final ForwardingHandle create(final IconLinkResolver context)
   {
      return new CampaignScreen(context, null);
   }
   
   
   public CampaignScreenFactory(final int x)
   {
      super(x);
      
      return;
   }

}
