package app.calendar;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * Builds the calendar's list panel (a {@link DayPanel}) for type 1 of the calendar's component
 * factory; typeId is the id that the factory registers it under.
 */
public final class PanelFactory extends TypedComponent
{
   public PanelFactory(final int typeId)
   {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(final IconLinkResolver resolver)
   {
      return new DayPanel(resolver);
   }
}
