/*
 * Runs one of three loading actions picked by kind. These are opening a pack's scenario behind a
 * loading label, replacing that label with a login screen, or registering a scaled set of tiles,
 * shadows and overlays. The three generic Object fields carry each branch's inputs, and the type
 * each must hold depends on kind. In the login branch, the screen is fully configured before its
 * press is posted to MainThread.
 */
package app.tasks2;

import app.asset.Holder;
import app.callbacks.ScreenLauncher;
import app.client.GameSettings;
import app.editor2.Dispatcher;
import app.editor4.ResourceSet;
import app.gameui.Label;
import app.gui.column.Strings;
import app.network.NetworkManager;
import app.parse.ScenarioLoader;
import app.scale.ScaleConfig;
import chat.UserManager;
import app.state.ResourceCache;
import app.task.BaseTask;
import app.task.TaskCallback;
import app.ui13.GameBase;
import async.MainThread;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui2.LoginComponent;
import app.ui2.LoginScreen;
import icons.Icons;
import packs.PackEntry;

public final class LoadTask extends BaseTask {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The map browser (panels.BrowserView) whose list and filters the task's dispatcher reloads
     * and sets (see Dispatcher.flush and setFilters); null while no browser is attached.
     */
    public Object view;

    /**
     * Fixes kind at 2, which takes the default branch. The arguments are stored out of order
     * (tiles in second, shadows in third, overlays in first), which matches how that branch reads
     * them back.
     */
    public LoadTask(Holder tiles, Holder shadows, Holder overlays) {
        super();
        this.kind = 2;
        this.second = tiles;
        this.third = shadows;
        this.first = overlays;
    }

    public LoadTask(Object first, Object second, Object third, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // The kind given at construction selects which action this task performs.
        switch(this.kind) {
            case 0: {
                StringBuilder builder = new StringBuilder();
                Label label = Strings.join("loading[i18n]: loading", builder, "...", false);
                // Kind 0 expects second to be a PackEntry. The code-4 TaskCallback wraps this task
                // together with the new loading label.
                ScenarioLoader.getInstance().open(new TaskCallback(this, label, 4), 2, null, ((PackEntry)this.second).file, true, true);
                break;
            }
            case 1: {
                ((Label)this.second).hideLoading();
                Dispatcher dispatcher = new Dispatcher(this, 27);
                LoginComponent login = (LoginComponent)this.first;
                UserManager session = ((NetworkManager)login.services.contextProvider).session;
                ComponentFactory2 factory = LoginScreen.ROW_HEIGHT;
                LoginScreen screen = (LoginScreen)Icons.DEFAULT.get(factory);
                ScreenLauncher launcher = new ScreenLauncher(screen, 8);
                screen.host = dispatcher;
                screen.theme = session;
                // The screen is marked busy and given the session from the login's NetworkManager
                // before the launcher is posted.
                screen.busy = true;
                screen.content = new CachedDelegate(launcher, 10);
                String username = ((GameSettings)login.services.settingsProvider).loginUsername;
                // The launcher callback carries the saved login username from GameSettings, with
                // code 8 and false as its last flag.
                launcher.callback = new com.android.billingclient.api.d(8, this, username, false);
                MainThread.get().post(() -> GameBase.root.handlePress(launcher));
                break;
            }
            default: {
                Object tiles = ((Holder)this.second).value;
                // Nothing is registered when the tiles holder's value is null. The shadows and
                // overlays values are copied as found, null included.
                if(tiles != null) {
                    ResourceSet resources = new ResourceSet();
                    resources.tiles = ((ScaleConfig)tiles);
                    resources.shadows = ((ScaleConfig)((Holder)this.third).value);
                    resources.overlays = ((ScaleConfig)((Holder)this.first).value);
                    ResourceCache.register(resources);
                }
                break;
            }
        }
    }
}
