package app.calendar;

import app.achievements.AchievementData;
import app.admin.PageProvider;
import app.ui13.GameBase;
import app.codec3.Objective;
import app.codec3.ZoneEntry;
import app.daemon.ComponentProvider;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.ranking2.RankedPlayer;
import widget.Element;

/**
 * Holds the items looked up for schedule entries.
 */
public final class ScheduleStore extends ViewBase
{
   /**
    * Client instance.
    */
   public ComponentProvider colorScheme;

   public RankedPlayer[] taskItems;

   public AchievementData[] reminders;

   public ZoneEntry[] eventItems;

   public ScheduleStore(final IconLinkResolver data)
   {
      super(data);
   }

   /**
    * Find the event item matching the given entry.
    * @param item entry to search for
    * @return event item or null if not found
    */
   public ZoneEntry findEventItem(final Objective item)
   {
      // Returns null when the entry or the array is null; the first match wins when keys repeat.
      if(item != null && this.eventItems != null)
      {
         for(int i = 0; i < this.eventItems.length; i++)
         {
            // The entry's key is the receiver, so a null eventKey throws while null array elements
            // are not checked against it.
            if(item.eventKey.equals(
                  this.eventItems[i].key))
            {
               return this.eventItems[i];
            }
         }
      }
      return null;
   }

   @Override
   public Element getTarget()
   {
      // The target is the row box, so the adapter shows these rows directly.
      return this.refreshQueue;
   }

   /**
    * Find the task item matching the given entry.
    * @param item entry to search for
    * @return task item or null if not found
    */
   public RankedPlayer findTaskItem(final Objective item)
   {
      // Same lookup as findEventItem, on task keys.
      if(item != null && this.taskItems != null)
      {
         for(int i = 0; i < taskItems.length; i++)
         {
            if(item.ranking.equals(
                  this.taskItems[i].key))
            {
               return this.taskItems[i];
            }
         }
      }
      return null;
   }

   public final LinearLayout refreshQueue = GameBase.verticalBox(32);

   /**
    * Lookup key of this view.
    */
   public static final PageProvider COMPARATOR = new PageProvider(14);
}
