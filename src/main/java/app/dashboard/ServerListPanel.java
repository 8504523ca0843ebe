/*
 * Keeps a vertical list split into a header part and a footer part, and fills the header from
 * server data. populate adds one MapInfoView for the optional NetworkService first, then one for
 * each delegate in array order, and follows each view with a horizontal separator. Every view is
 * bound to the DashboardPage looked up through the resolver held in the inherited delegate field.
 * populate then schedules a ReportAction on the given NetworkManager, with a TaskCallback that
 * holds this panel and the delegates.
 */
package app.dashboard;

import app.advice.LabelLayout2;
import app.bundles.ui.ItemFactory;
import app.editor6.MapInfoView;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.network.NetworkService;
import app.profile2.TaskCallback;
import app.rota.ManagerDelegate;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.tasks.JobScheduler;
import app.ui13.GameBase;
import app.ui8.OrientedBox;
import icons.Icons;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ServerListPanel extends ViewBase {
    public final LinearLayout headerList;
    public final LinearLayout mainList;
    public final LinearLayout footerList;
    public static final ItemFactory PAGE_KEY = new ItemFactory(22);

    @Override
    public final Element getTarget() {
        return this.mainList;
    }

    public final void populate(NetworkManager telemetry, ManagerDelegate[] delegates, NetworkService info) {
        // This local shadows the class's own PAGE_KEY, so the lookups below use the DashboardPage
        // key.
        final ItemFactory PAGE_KEY = DashboardPage.PAGE_KEY;
        LinearLayout headerList = this.headerList;

        // The inherited delegate must be an IconLinkResolver, or the cast throws
        // ClassCastException.
        IconLinkResolver resolver = (IconLinkResolver) this.delegate;
        // A null info skips its header entry. For example, with info set and two delegates, the
        // header gains six children: three views, each followed by a separator.
        if (info != null) {
            DashboardPage page = (DashboardPage) resolver.getIcon(PAGE_KEY);
            MapInfoView panel = new MapInfoView(page, info);
            InsetWidget insetBox = GameBase.insetBox(8, panel);
            headerList.addChild(insetBox, false);

            AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
            LabelLayout2 layout = Strings.buildLayout2(game, game);
            OrientedBox orientedBox = new OrientedBox(layout, Orientation.HORIZONTAL);
            headerList.addChild(orientedBox, false);
        }

        // delegates must not be null because its length is read here; an empty array adds nothing
        // but still schedules the job.
        for (int i = 0; i < delegates.length; i++) {
            ManagerDelegate delegate = delegates[i];

            DashboardPage page = (DashboardPage) resolver.getIcon(PAGE_KEY);
            MapInfoView panel = new MapInfoView(page, delegate);
            InsetWidget insetBox = GameBase.insetBox(8, panel);
            headerList.addChild(insetBox, false);

            AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
            LabelLayout2 layout = Strings.buildLayout2(game, game);
            OrientedBox orientedBox = new OrientedBox(layout, Orientation.HORIZONTAL);
            headerList.addChild(orientedBox, false);
        }

        ReportAction action = new ReportAction(telemetry);
        TaskCallback callback = new TaskCallback(this, delegates, 15);
        // populate does not clear headerList first, so a second call appends a second set of views
        // and schedules another job.
        JobScheduler.schedule(action, callback, 15000L, 10L);
    }

    public ServerListPanel() {
        super(Icons.DEFAULT);
        this.mainList = GameBase.verticalBox(4);
        // The header is added first without the flag and the footer second with it; populate
        // writes only to the header.
        this.headerList = GameBase.verticalBox(32);
        this.mainList.addChild(this.headerList, false);
        this.footerList = GameBase.verticalBox(32);
        this.mainList.addChild(this.footerList, true);
    }
}
