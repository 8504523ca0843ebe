/*
 * Builds a view whose target is a ScheduleLayout that holds only a header panel, plus a separate
 * vertical list box that binding keeps empty. bindItem resets the view for a new binding. It takes
 * the pool fetcher from the provider's network manager and points the fetcher's store at the
 * manager's telemetry link. It then clears the fetcher's timing flags, records the open state and
 * count, and drops any selection. The constructor calls bindItem with nulls, so the view starts in
 * the unbound state.
 */
package app.calendar;

import app.admin.CallbackHub;
import app.daemon.ComponentProvider;
import app.ids.SuidValue;
import app.lair.LairLinkHandler;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import pool.PoolFetcher;
import pool.PoolService;
import app.skin.AbstractStyleParser;
import tracking.Tracker;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.LabelPanel2;
import icons.IconLinkResolver;
import widget.Element;

public final class ChoiceView extends BaseView
{
    public static final CallbackHub ID2 = new CallbackHub(2);

    public AgentInfo gameState;
    public PoolFetcher loader;
    public OpenState state;
    public int visibleCount;
    public SuidValue selectedItem;

    public final LinearLayout list = GameBase.verticalBox(16);
    public final MainPanel header;
    public final ScheduleLayout layer;

    public ChoiceView(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        header = new MainPanel(((LabelPanel2) iconLinkResolver.getIcon(LabelPanel2.typeKey)), null);
        layer = new ScheduleLayout(this, ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createInsetWidgetStyle(), 1);
        // Runs the reset path once with no provider, which leaves loader, state and selectedItem
        // null and installs the header.
        bindItem(null, null, 0);
    }

    @Override
    public final Element getTarget()
    {
        return layer;
    }

    @Override
    public final void bindItem(ComponentProvider componentProvider, OpenState openState, int index)
    {
        PoolFetcher tableHub;
        if (componentProvider != null)
        {
            NetworkManager networkManager = (NetworkManager) componentProvider.contextProvider;
            PoolService service = networkManager.taskRunner;
            LairLinkHandler link = networkManager.telemetry;
            PoolFetcher fetcher = service.fetcher;
            fetcher.store = link;
            tableHub = fetcher;
        }
        else
        {
            tableHub = null;
        }

        // loader is always overwritten here, so binding with a null provider also detaches any
        // fetcher from an earlier binding.
        loader = tableHub;

        if (tableHub != null)
        {
            Tracker.ensureStarted();
            tableHub.lastFetchTime = Long.MIN_VALUE;
            tableHub.retryLater = false;
            tableHub.stale = true;
        }

        this.state = openState;
        this.visibleCount = index;
        selectedItem = null;

        // Each bind puts the layer back to just the header and empties the list, so content from
        // the previous binding does not stay on screen.
        layer.setSingleChild(header);
        list.removeAllChildren();
    }
}
