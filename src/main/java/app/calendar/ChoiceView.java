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

/**
 * Choice list item that rebinds to a new provider, mode and index every time it is reused.
 */
public final class ChoiceView extends BaseView
{
    public static final CallbackHub ID2 = new CallbackHub(2);

    public AgentInfo gameState;
    public PoolFetcher board;
    public OpenState mode;
    public int index;
    public SuidValue selection;

    public final LinearLayout form = GameBase.verticalBox(16);
    public final MainPanel choiceModel;
    public final ScheduleLayout choiceView;

    public ChoiceView(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        choiceModel = new MainPanel(((LabelPanel2) iconLinkResolver.getIcon(LabelPanel2.typeKey)), null);
        choiceView = new ScheduleLayout(this, ((AbstractStyleParser) app.crash.Diagnostics.currentGame).createInsetWidgetStyle(), 1);
        // Starts with an unbound state, so a newly built view holds no fetcher, mode or selection.
        bindItem(null, null, 0);
    }

    @Override
    public final Element getTarget()
    {
        return choiceView;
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
            // The fetcher's store is replaced with the provider's telemetry link on every bind.
            fetcher.store = link;
            tableHub = fetcher;
        }
        else
        {
            tableHub = null;
        }

        board = tableHub;

        if (tableHub != null)
        {
            Tracker.ensureStarted();
            // Minimum last-fetch time, no retry flag and stale marking together make the next
            // check treat the pool as due for a fetch.
            tableHub.lastFetchTime = Long.MIN_VALUE;
            tableHub.retryLater = false;
            tableHub.stale = true;
        }

        this.mode = openState;
        this.index = index;
        // Any earlier selection is dropped so a reused view never shows another item's choice.
        selection = null;

        choiceView.setSingleChild(choiceModel);
        // Cleared content is rebuilt later; after binding the form is always empty.
        form.removeAllChildren();
    }
}
