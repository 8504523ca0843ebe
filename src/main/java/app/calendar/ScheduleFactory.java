package app.calendar;

import app.behavior.ForwardingHandle;
import app.eventinfo.EventIcons;
import icons.IconLinkResolver;
import icons.Icons;
import app.view3.ViewType;

/**
 * View type that creates {@link EventDetailsPanel} handles.
 */
public final class ScheduleFactory extends ViewType
{
   @Override
   public ForwardingHandle create(final IconLinkResolver handler)
      {
         // The resolver argument is not used; handles always start from Icons.DEFAULT.
         return new EventDetailsPanel(Icons.DEFAULT,new EventIcons());
      }

      public ScheduleFactory(final int kind)
      {
         super(kind);
      }
}
