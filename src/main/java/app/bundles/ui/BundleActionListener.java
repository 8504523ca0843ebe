/*
 * Relays pack events for a pack browser screen. A change re-applies its filters, an added entry
 * refreshes the pending maps screen and may load the entry's map, and a removed entry deletes its
 * file and reloads the pack.
 */
package app.bundles.ui;

import app.awards.ScreenController;
import app.boot.StateEdit;
import app.client.MapStore;
import app.collect.Callbacks;
import app.crash.Diagnostics;
import app.editor6.DialogLauncher;
import app.editor6.TaskCallbackHandler;
import app.screens.ScreenLauncher;
import app.state.GameRegistry;
import app.tasks2.MainMenu;
import app.ui8.Callback;
import game.assets.Deck;
import packs.PackEntry;

public final class BundleActionListener implements MapBundleListener, Callback {
    public final int screenId;
    public final PackBrowserScreen screen;

    public BundleActionListener(PackBrowserScreen screen, int screenId) {
        this.screenId = screenId;
        this.screen = screen;
    }

    @Override
    public void onChange() {
        // Every screenId takes the same path.
        switch (screenId) {
        case 1:
            screen.applyFilters();
            return;
        default:
            screen.applyFilters();
            return;
        }
    }

    @Override
    public void entryAdded(PackEntry entry) {
        // Reaches the pending maps screen by casting through the session listener's callback;
        // nothing happens when that callback is null.
        TaskCallbackHandler callback = (TaskCallbackHandler) ((ScreenController) screen.sessionListener.target).callback;
        if (callback != null) {
            PendingMapsScreen p = (PendingMapsScreen) callback.target;
            p.content.refreshContent();
            Callbacks fc = (Callbacks) ((DialogLauncher) p.callbackHandler.target).callback;
            if (fc != null) {
                // All screens are closed only when the dialog's callback is set, and the map loads
                // only while GameRegistry.game is non-null.
                ScreenLauncher.closeAll();
                if (GameRegistry.game != null) {
                    MainMenu m = new MainMenu(5);
                    StateEdit se = new StateEdit(m, true);
                    se.loadMap(entry.file);
                }
            }
        }
    }

    @Override
    public void entryRemoved(PackEntry entry) {
        MapStore mapStore = (MapStore) screen.appContext.cacheProvider;

        try {
            entry.file.delete();
        } catch (Exception e) {
            Diagnostics.logSevere("Error deleting bundle.", e);
        }

        // Runs even when deleting the file threw, so the pack's owner is dropped from evalPacks
        // and the screen reloads either way.
        Deck pack = entry.pack;
        mapStore.evalPacks.remove(pack.owner);
        screen.loadPack();
    }
}
