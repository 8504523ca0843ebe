package app.calendar;

import app.admin.CallbackHub;
import app.ui13.GameBase;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import icons.IconLinkResolver;
import app.ids.SmallInt;
import app.ids.SuidValue;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.ui.MainPanel;
import pool.PoolFetcher;
import pool.PoolService;
import app.skin.AbstractStyleParser;
import app.ui3.LabelPanel2;
import widget.Element;

/**
 * Panel listing the entries of a schedule.
 */
public final class DayPanel extends BasePanel
{
   /**
    * Category filter (null for all).
    */
   public SmallInt filter;

   /**
    * Holds the rows; ScheduleLayout kind 0 adds, removes, sorts and hides them each update.
    */
   public final LinearLayout refreshQueue = GameBase.verticalBox(64);

   /**
    * Current data source (null if no provider is set).
    */
   public PoolFetcher currentSchedule;

   /**
    * Newest entry seen so far.
    */
   public SuidValue selectedItem;

   /**
    * Client instance.
    */
   public ComponentProvider colorScheme;

   /**
    * Shown while no row is visible.
    */
   public final MainPanel header;

   /**
    * Items count.
    */
   public int visibleCount;

   /**
    * Construct from view factory.
    * @param data resolver for the header view
    */
   public DayPanel(final IconLinkResolver data)
   {
      super(data);
      this.header = new MainPanel(
            (LabelPanel2) data.get(LabelPanel2.typeKey), null);
      // Kind 0 makes the layout drive the row list from update.
      this.layer = new ScheduleLayout(this,
            ((AbstractStyleParser) Diagnostics.currentGame).createInsetWidgetStyle(), 0);
      // Starts with no provider, so updates do nothing until setData is called with one.
      this.setData(null, null, 0);
   }

   /**
    * Display layer.
    */
   public final ScheduleLayout layer;

   @Override
   public Element getTarget()
   {
      return this.layer;
   }

   /**
    * Resets selectedItem and clears rows so the next update rebuilds the list from the start of
    * the store; a null provider leaves currentSchedule null and update does nothing.
    */
   @Override
   public void setData(final ComponentProvider data, final SmallInt filter, final int visibleCount)
   {
      this.colorScheme = data;
      final PoolFetcher fetcher;
      if(data != null)
      {
         final NetworkManager network = (NetworkManager) data.contextProvider;
         final PoolService service = network.taskRunner;
         fetcher = service.fetcher;
         // The fetcher is shared by the service, so its telemetry is overwritten on every call
         // with a provider.
         fetcher.store = network.telemetry;
      }
      else
      {
         fetcher = null;
      }
      this.currentSchedule = fetcher;
      this.filter = filter;
      this.visibleCount = visibleCount;
      this.selectedItem = null;
      this.layer.setSingleChild(this.header);
      this.refreshQueue.removeAllChildren();
   }

   /**
    * Row order.
    */
   public static final CallbackHub DEFAULT_COMPARATOR
      = new CallbackHub(1);
}
