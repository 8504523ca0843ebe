/*
 * A page holding the parts of a server list (list panel, detail panel, start and stop buttons,
 * toolbar, model and refresher) in public fields, none of which the constructor sets.
 */
package app.dashboard;

import app.bundles.ui.ItemFactory;
import app.gameui.GameSettingsMenu;
import app.model4.LinearLayout;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import callbacks.CallbackDispatcher;
import icons.ViewBase;
import net.rallaro.ProxyEndpoint;
import widget.Element;

public final class ServerListPage extends ViewBase {
    public GameSettingsMenu listPanel;
    public CallbackDispatcher refresher;
    public ListMenu detailPanel;
    public ProxyEndpoint model;
    public ImageButton stopButton;
    public SimpleToggle toolbar;
    public ImageButton startButton;
    public LinearLayout body;
    public static final ItemFactory PAGE_KEY = new ItemFactory(20);

    @Override
    public final Element getTarget() {
        return this.body;
    }

    /**
     * getTarget returns body, which is null until assigned; RefreshTask reads refresher, so that
     * field must be filled before such a task runs.
     */
    public ServerListPage(Object detectionParam) {
        super(detectionParam);
    }
}
