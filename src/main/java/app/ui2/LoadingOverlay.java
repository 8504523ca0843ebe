package app.ui2;

import app.action2.ReceiptLoadCallback;
import app.control.Controller;
import app.daemon.ComponentProvider;
import app.grid.TextLine;
import app.loading.Loader;
import app.network.NetworkManager;
import app.gui.column.Strings;

public abstract class LoadingOverlay extends Controller {
    public static boolean loadingShown;

    /**
     * Shows a translated "loading..." label and asks the network loader for the user's purchase
     * records, which the callback lists in the transactions popup.
     */
    public static void showLoadingThenRun(ComponentProvider provider, app.account.UserId team) {
        TextLine label = Strings.translatedLabel("loading[i18n]: loading", new StringBuilder(), "...", false);
        Loader loader = ((NetworkManager) provider.contextProvider).loader;
        ReceiptLoadCallback callback = new ReceiptLoadCallback((app.gameui.Label) label, provider, 1);
        // Long.MAX_VALUE is passed as the delay or deadline argument.
        loader.queue.schedule(callback, Long.MAX_VALUE, team, false);
    }
}
