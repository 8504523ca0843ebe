package app.calendar;

import app.daemon.ComponentProvider;
import icons.ViewBase;
import app.ids.SmallInt;

/**
 * Base of panels that show a filtered, size-limited list.
 */
public abstract class BasePanel extends ViewBase
{
   public BasePanel(final Object data)
   {
      super(data);
   }

   /**
    * Set the displayed data.
    * @param data handle or null
    * @param show category filter
    * @param pageSize maximum number of items to display
    */
   public abstract void setData(final ComponentProvider data, final SmallInt show, final int pageSize);

   /**
    * Empty view type.
    */
   public final static ComponentFactory EMPTY
      = new ComponentFactory(0);
}
