package app.bundles.ui;

import app.catalog.Catalog;
import app.config.ConfigReport;
import app.release.SoftwareInfo;
import app.system.Market;
import app.ui3.ActionCallback;
import app.ui8.StateListenerAdapter;
import task.DispatchCallback;

/**
 * Action of a main menu page, chosen by kind; target is what the kind's branch works with.
 * <ul>
 * <li>10, 12: the content of the Guide (10) and API (12) pages that MainPanel.actionPanel builds;
 * target is the callback (10) or the action (12) that the page's content is handed on to.</li>
 * <li>11: the action of the API page's content: the API document, one resource path a service of
 * the rota, each under its instance on the service's hosts.</li>
 * <li>22: the featured entry of the games list: a click opens the featured game's link for this
 * platform.</li>
 * </ul>
 */
public final class MenuAction extends StateListenerAdapter implements ActionCallback {
    public final int kind;
    public final Object target;

    public MenuAction(int kind) {
        this(null, kind);
    }

    public MenuAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 10 and 12 build the content of their page's building box by handing the click on to
     * their target, which builds the document.
     */
    @Override
    public final void onAction(DispatchCallback click) {
        switch (this.kind) {
            case 10:
            case 12:
                ((ActionCallback) this.target).onAction(click);
                return;
            case 11: {
                markup.TextBuilder text = markup.TextBuilder.createWithText(64, null);
                text.appendHeading(1, app.ui13.GameBase.translate("API[i18n]: API"));
                app.rota.RotaRegistry registry = ((app.network.NetworkManager) app.state.GameRegistry.context.contextProvider).context.getRegistry();
                // A rota that is not loaded yet lists no services.
                for (int i = 0; registry != null && i < registry.size(); i++) {
                    app.rota.RotaEntry entry = registry.getEntry(i);
                    app.format.FormatBase.writeApiDocs(locale.AppLocale.getCurrent(), text, entry.suffix,
                            app.calendar.TaskHolder.named(entry.service.key, entry.service.name));
                }
                click.onSuccess(text);
                return;
            }
            default:
                throw new IllegalStateException("Menu action kind " + this.kind + " builds no document.");
        }
    }

    @Override
    public final void onToggleOff() {
        switch (this.kind) {
            case 22: {
                SoftwareInfo featured = Catalog.SOFTWARE.find(Catalog.FEATURED_ID);
                Market platform = ConfigReport.getApp().loader.market;
                // Nothing opens when the featured game has no link for this platform.
                if (featured != null && featured.findEntry(platform) != null) {
                    ConfigReport.getApp().openUrl(featured.findEntry(platform).resolveName());
                }
                return;
            }
            default:
                throw new IllegalStateException("Menu action kind " + this.kind + " is not a click.");
        }
    }
}
