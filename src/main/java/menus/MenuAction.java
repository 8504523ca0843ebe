package menus;

import app.async.SignalCallback;
import app.bundles.ui.BundleAdminScreen;
import app.client.MapStore;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import net.Transport;
import app.io.RequestWriter;
import app.menu2.IndexedClickListener;
import app.modpack.ModRecord;
import app.modpack.PackLocator;
import app.modpack.PackState;
import app.state.GameRegistry;
import app.store.AckHandler;
import app.time.DateTime;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import packs.PackEntry;

/**
 * Listener of a dialog's entries, or of the request that an entry sent, chosen by kind.
 * <ul>
 * <li>29: the bundle admin dialog (target: the BundleAdminScreen): Inspect shows the bundle's
 * data, Approve and Reject send the bundle's new state to the pack store, Delete removes the
 * bundle from this computer only.</li>
 * <li>30, 31: the store's answer to Approve (30) or Reject (31); the dialog closes and the
 * screen's listener runs, a failure is shown.</li>
 * </ul>
 */
public final class MenuAction implements IndexedClickListener, SignalCallback {
    /** Request byte that sets a pack's state on the pack store. */
    private static final byte SET_STATE = 41;

    public final Object target;
    public final int kind;

    public MenuAction(final Object target, final int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        final BundleAdminScreen screen = (BundleAdminScreen) target;
        final ModRecord record = screen.adminMenu;
        switch (index) {
            case 0:
                AbstractFontRenderer.showMessageDialog(MessageType.DEFAULT, record.name,
                        record.code + "\n" + record.description + "\n" + record.status + ", " + record.size + " bytes");
                return;
            case 1:
                sendState(screen, record.pack, PackState.ENABLED, 30);
                return;
            case 2:
                sendState(screen, record.pack, PackState.DISABLED, 31);
                return;
            default:
                deleteLocal(record.pack);
                screen.dialog.close();
                screen.listener.run();
                if (GameRegistry.context != null) {
                    GameRegistry.context.getPanel().showMessage(GameBase.translate("Deleted[i18n]: Deleted"));
                }
        }
    }

    /**
     * Asks the pack store to give the bundle a new state. The layout (SET_STATE, the pack, the
     * state) is the one the game's stand-in server must answer; the real server is not rebuilt.
     */
    private static void sendState(final BundleAdminScreen screen, final PackLocator pack, final PackState state, final int kind) {
        final MenuAction answer = new MenuAction(screen, kind);
        final Transport store = screen.bundleAdmin.getStore();
        try {
            final RequestWriter request = store.newRequest();
            request.writeByte(SET_STATE);
            PackLocator.CREATOR.write(request, pack);
            PackState.CREATOR.write(request, state);
            request.send(new AckHandler(answer, 0));
        } catch (Exception e) {
            answer.fail(e);
        }
    }

    /** Removes the bundle's files and entry from the local map store, if it is there. */
    private static void deleteLocal(final PackLocator pack) {
        final MapStore store = (MapStore) GameRegistry.context.cacheProvider;
        synchronized (store.lock) {
            final PackEntry entry = store.find(pack);
            if (entry != null) {
                try {
                    entry.file.delete();
                } catch (Exception ex) {
                    Diagnostics.logErrorException("Error deleting bundle.", ex);
                }
                store.bundles.remove(entry.pack.id());
                store.modified = DateTime.now();
            }
        }
    }

    @Override
    public void done() {
        final BundleAdminScreen screen = (BundleAdminScreen) target;
        screen.dialog.close();
        screen.listener.run();
        if (kind == 30) {
            AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("Approved[i18n]: Approved"),
                    GameBase.translate("ApprovedInfoETC[i18n]: The map is now available to all players."));
        } else {
            AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("Rejected[i18n]: Rejected"),
                    GameBase.translate("RejectedInfoETC[i18n]: The map has been removed from the system."));
        }
    }

    @Override
    public void fail(final Exception error) {
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
