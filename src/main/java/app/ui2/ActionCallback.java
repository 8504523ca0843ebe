/*
 * Carries the result of an asynchronous action back to the object that started it, and `kind`
 * decides what each outcome does. Kind 0 ends a label's loading state on both outcomes. On failure
 * it inverts a wall panel view's checked flag and shows the error; on success it may show a tray
 * icon notice. Every other kind, on failure, writes the stored boolean into a snapshot's archived
 * flag and reports the error; on success it asks a folder sync to run.
 */
package app.ui2;

import app.mail.FolderSync;
import app.system.Market;
import app.system.Platform;
import app.translate.ServiceInfo2;
import app.ui.state.MessageType;
import app.gameui.Label;
import app.editor.AbstractFontRenderer;
import app.ui13.GameBase;
import app.config.ConfigReport;
import app.async.Callback;
import async.ErrorHandler;
import topic.Snapshot;

public final class ActionCallback extends Callback {
    /**
     * Selects the branch in both callbacks. 0 is handled on its own and any other value takes the
     * default branch, so `owner` and `target` must have the types that branch casts them to.
     */
    public final int kind;
    public final Object owner;
    public final Object target;
    /**
     * Kind 0 reads this as whether to show the tray icon notice on success. The default branch
     * instead copies it into the snapshot on failure.
     */
    public final boolean showNotice;

    public ActionCallback(int n, Object object, Object object2, boolean bl) {
        this.kind = n;
        this.owner = object;
        this.target = object2;
        this.showNotice = bl;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0: {
                WallStatusPanel wallStatusPanel = (WallStatusPanel) this.owner;
                // XOR with true inverts the flag whatever its current value, so a checked state
                // that was flipped when the action began is flipped back.
                wallStatusPanel.view.checked ^= true;
                Label label = (Label) this.target;
                label.hideLoading();
                AbstractFontRenderer.showThrowablePopup(exception, null);
                break;
            }
            default: {
                Snapshot snapshot = (Snapshot) this.target;
                boolean bl = this.showNotice;
                snapshot.archived = bl;
                ErrorHandler.DEFAULT.report(exception);
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 0: {
                Label label = (Label) this.target;
                label.hideLoading();
                boolean bl = this.showNotice;
                if (bl) {
                    // A Steam market build always gets the warning dialog. The platform test below
                    // runs only off Steam.
                    if (ConfigReport.getApp().loader.market == Market.STEAM) {
                        AbstractFontRenderer.showMessageDialog(MessageType.DEFAULT, GameBase.translate("IMPORTANTTrayIcon[i18n]: IMPORTANT: Tray Icon"),
                                GameBase.translate("IMPORTANTTrayIconSteamETC[i18n]: A system tray icon has been added! It is possible that Steam will give you an error: \"Failed to start game (app already running).\".{WRAP}{WRAP}{LINE}Solution{/LINE}: double-click the tray icon to start the game!"));
                    } else {
                        ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
                        Platform platform;
                        // A missing service info counts as UNKNOWN, so only a confirmed Windows
                        // desktop platform gets the success dialog.
                        if (serviceInfo == null) {
                            platform = Platform.UNKNOWN;
                        } else {
                            platform = serviceInfo.platform;
                        }
                        if (platform == Platform.DESKTOP_WINDOWS) {
                            AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, GameBase.translate("TrayIcon[i18n]: Tray Icon"),
                                    GameBase.translate("TrayIconInfoETC[i18n]: A system tray icon has been added. You can now also double-click the tray icon to start the game!"));
                        }
                    }
                }
                break;
            }
            default: {
                FolderSync folderSync = (FolderSync) this.owner;
                // A success in any non-zero kind asks the owning folder sync for a new sync,
                // passing the default error handler and false.
                folderSync.requestSync(ErrorHandler.DEFAULT, false);
            }
        }
    }
}
