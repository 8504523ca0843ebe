package app.ui2;

import app.callbacks.ActionCallback;
import app.control.Controller;
import app.daemon.ComponentProvider;
import app.grid.TextLine;
import app.loading.Loader;
import app.network.NetworkManager;
import app.gui.column.Strings;

public abstract class LoadingOverlay extends Controller {
    public static boolean loadingShown;

    /**
     * Queues a callback with a translated "loading..." label on the network loader.
     */
    public static void showLoadingThenRun(ComponentProvider provider, app.account.UserId team) {
        TextLine label = Strings.translatedLabel("loading[i18n]: loading", new StringBuilder(), "...", false);
        Loader loader = ((NetworkManager) provider.contextProvider).loader;
        ActionCallback callback = new ActionCallback(label, provider, 1);
        // Long.MAX_VALUE is passed as the delay or deadline argument.
        loader.queue.schedule(callback, Long.MAX_VALUE, team, false);
    }
}
