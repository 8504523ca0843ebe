/*
 * Callback bound to a MapBrowserScreen, with a kind number that picks its behaviour: refresh and
 * onChange always re-run the owner's filters, and handleBundle acts only for kind 3.
 */
package app.bundles.ui;

import app.version.CallbackTask;
import app.error2.ArenaException;
import app.editor4.ResourceLoadTask;
import app.tasks2.MainMenu;
import packs.PackEntry;
import app.boot.StateSaga;
import app.asset.AssetCache;
import app.ui8.Callback;
import ui.widget.Refreshable;

public final class ClickAction implements Refreshable, Callback
{
    /**
     * Fixed at construction; only handleBundle distinguishes its values, since onChange calls
     * applyFilters for every kind.
     */
    public final int kind;
    public final MapBrowserScreen owner;

    public ClickAction(final MapBrowserScreen client, final int kind) {
        this.kind = kind;
        this.owner = client;
    }

    @Override
    public void refresh() {
        this.owner.applyFilters();
    }

    public void handleBundle(final PackEntry entry) {
        switch (this.kind) {
            case 2 -> throw new ArenaException("Not implemented.", 0);
            case 3 -> {
                // Loading is queued only while the owner's handler has a target; otherwise kind 3
                // does nothing.
                if (owner.handler.target != null) {
                    final StateSaga dispatcher = new StateSaga(new MainMenu(10), null);
                    final CallbackTask task = new CallbackTask(entry, 23);
                    // The load task runs through AssetCache.whenLoaded and pairs a main-menu state
                    // saga with a callback task that carries the entry.
                    AssetCache.whenLoaded(new ResourceLoadTask(dispatcher, task, 2));
                }
            }
            default -> throw new ArenaException("Not implemented.", 0);
        }
    }

    @Override
    public void onChange() {
        switch (this.kind) {
            case 0 -> this.owner.applyFilters();
            case 1 -> this.owner.applyFilters();
            case 6 -> this.owner.applyFilters();
            default -> this.owner.applyFilters();
        }
    }
}
