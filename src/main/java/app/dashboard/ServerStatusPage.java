/*
 * Holds a server status page's state in public fields that the constructor leaves unset for other
 * code to fill in; getTarget returns root, which is null until assigned.
 */
package app.dashboard;

import app.bundles.ui.ItemFactory;
import app.callbacks.StateUpdater;
import app.network.NetworkService;
import app.ui.MainPanel;
import icons.ViewBase;
import widget.Element;

public final class ServerStatusPage extends ViewBase {
    public NetworkService settings;
    public StateUpdater root;
    public MainPanel ipLabel;
    public int pollCount;
    public MainPanel nameLabel;
    public UptimeLabel uptimeLabel;
    public MainPanel statusPanel;
    /**
     * UptimeLabel subtracts this from the app's current time to show elapsed minutes and seconds.
     */
    public long startTime;
    public long lastUpdate;
    public static final ItemFactory PAGE_KEY = new ItemFactory(17);

    @Override
    public final Element getTarget() {
        return this.root;
    }

    public ServerStatusPage(Object gameConfig) {
        super(gameConfig);
    }
}
