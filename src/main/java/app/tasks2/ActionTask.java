/*
 * Runs one of several editor, menu and bundle actions on a single payload object, chosen by an
 * integer fixed at construction. Most branches cast the payload to the owner type that branch
 * expects and follow its fields to a target, which they then refresh, reset, clear or dispatch.
 * Dialog branches fetch a screen from Icons.DEFAULT and fill in its fields. They attach a callback
 * that wraps this task with a numeric code, then post the press to MainThread. Panel branches hand
 * a stored setting or a working path to ScreenLauncher.openPanel.
 */
package app.tasks2;

import app.asset.Loader;
import app.avatar2.AsyncCallback;
import app.awards.ScreenController;
import app.bundles.ui.ActionHandler;
import app.bundles.ui.BundleUploadScreen;
import app.bundles.ui.ConfirmDialogScreen;
import app.bundles.ui.ItemFactory;
import app.boot.DefaultMenuItem;
import app.boot.MenuItem;
import app.boot.StateEdit;
import app.boot.StateSaga;
import app.callbacks.ScreenLauncher;
import app.campaign.CampaignConfigPage;
import app.client.GameSettings;
import app.daemon.ComponentProvider;
import app.editor2.MenuActionHandler;
import app.editor2.UiActionTask;
import app.editor4.I18nHandler;
import app.editor5.ContentHolder;
import app.editor6.ActionRunner;
import app.editor6.CreateDrawableDialog;
import app.editor6.DialogLauncher;
import app.editor6.EditorPanel;
import app.editor6.MenuCommandHandler;
import app.editor6.TaskCallbackHandler;
import app.film.PictBase;
import app.gui.column.Strings;
import app.menu2.PopupWidget;
import app.menu2.SimpleMenu;
import app.profile2.Dispatcher;
import app.profile2.UsernameEditorDialog;
import app.profile2.ViewCallback;
import app.profile2.ViewFactory;
import app.state.GameRegistry;
import app.task.BaseTask;
import app.task.TaskHolder;
import app.ui11.PageFactory;
import app.codec.Mode;
import app.ui13.GameBase;
import async.MainThread;
import app.vfs.VfsFile;
import icons.Icons;
import packs.PackEntry;

public final class ActionTask extends BaseTask implements LaunchContext, Mode {
    /**
     * Must match the payload type. Kinds 0 to 13 each cast arg to a specific class, and any other
     * value, negative ones included, falls to the upload branch, which expects an ActionHandler.
     */
    public final int kind;
    public final Object arg;

    public ActionTask(Object obj, int kind) {
        super();
        this.kind = kind;
        this.arg = obj;
    }

    @Override
    public final void run() {
        Object obj = this.arg;
        // The kind given at construction selects which action this task performs.
        switch (this.kind) {
            case 0: {
                ((PopupWidget) ((com.android.billingclient.api.d) obj).b).refreshState();
                break;
            }
            case 1: {
                ((StateSaga) ((CampaignConfigPage) ((UiActionTask) obj).extra).context.b).applyFlags();
                break;
            }
            case 2: {
                // Kind 2 takes the menu item that owns the handler's StateEdit delegate and
                // dispatches a DefaultMenuItem wrapping it through GameRegistry.
                MenuItem item = (MenuItem) ((StateEdit) ((MenuActionHandler) obj).owner.delegate).owner;
                GameRegistry.dispatch(new DefaultMenuItem(item));
                break;
            }
            case 3: {
                ((MenuActionHandler) obj).owner.getPalette().start();
                break;
            }
            case 4: {
                // The I18nHandler built with code 1 wraps this task and is attached below as the
                // launcher's callback.
                I18nHandler handler = new I18nHandler(this, 1);
                ComponentProvider provider = GameRegistry.context;
                String title = GameBase.translate("BundleMaker[i18n]: Bundle Maker");
                Object[] formatArgs = new Object[]{"bundle.config"};
                // formatArgs fills the {0} placeholder, so the file name bundle.config appears
                // inside the bold markup of the message.
                String message = GameBase.formatTranslated("BundleMakerInformationETC[i18n]: To create a new map, select the {WINK}{BOLD}{0}{/BOLD}{/WINK} file. The file contains the default configuration.\n\n{LINE}IMPORTANT{/LINE}: if you are planning to upload your map for others to play, please read the modding guidelines also.", formatArgs);
                String detail = GameBase.translate("ModdingOnly[i18n]: Modding ONLY");
                String footer = GameBase.translate("ModdingOnlyETC[i18n]: You did not purchase modding support! You can use the editor without limitations. However, if you ever decide to upload the map and make it available for others to play, be aware that you will need to purchase \"Modding\" in order to do so.");
                ItemFactory key = ConfirmDialogScreen.CONFIRM_KEY;
                // The dialog is fetched by key from Icons.DEFAULT rather than constructed here,
                // and is then filled in field by field.
                ConfirmDialogScreen dialog = (ConfirmDialogScreen) Icons.DEFAULT.get(key);
                DialogLauncher launcher = new DialogLauncher(dialog, 5);
                // The confirm action wraps the launcher itself, with code 25.
                dialog.confirmAction = new TaskCallbackHandler(launcher, 25);
                dialog.title = title;
                dialog.message = message;
                dialog.detailText = detail;
                dialog.footerText = footer;
                dialog.service = provider;
                launcher.callback = handler;
                // Every dialog field and the launcher callback are set before posting, so the
                // lambda sees a fully configured launcher when it runs on the main thread.
                MainThread.get().post(() -> GameBase.root.handlePress(launcher));
                break;
            }
            case 5: {
                // Kinds 5 and 6 differ only in the stored setting they read (pack-build-global
                // versus pack) and the I18nHandler code (3 versus 4). In both, the value read is
                // passed to openPanel with false as the last flag.
                ScreenLauncher.openPanel(new I18nHandler(this, 3), ((GameSettings) GameRegistry.context.settingsProvider).storage.read("pack-build-global"), false);
                break;
            }
            case 6: {
                ScreenLauncher.openPanel(new I18nHandler(this, 4), ((GameSettings) GameRegistry.context.settingsProvider).storage.read("pack"), false);
                break;
            }
            case 7: {
                ((StateEdit) ((MenuActionHandler) obj).owner.delegate).setDocument(null);
                break;
            }
            case 8: {
                // Kind 8 closes the username editor first, then runs the dispatcher stored on the
                // listener's owner. When no dispatcher is set, the follow-up is skipped.
                UsernameEditorDialog editorDialog = (UsernameEditorDialog) ((TaskHolder) obj).value;
                editorDialog.dialog.close();
                Dispatcher dispatcher = (Dispatcher) ((PageFactory) editorDialog.listener.owner).callback;
                if(dispatcher != null) {
                    dispatcher.run();
                }
                break;
            }
            case 9: {
                ViewCallback callback = new ViewCallback(this, 20);
                ViewFactory factory = CreateDrawableDialog.rowHeight;
                CreateDrawableDialog dialog = (CreateDrawableDialog) Icons.DEFAULT.get(factory);
                // Follows the same pattern as kind 4. A PageFactory with code 27 acts as the
                // launcher, the dialog's overlay wraps that page, and this task's code-20 callback
                // is attached before the main-thread post.
                PageFactory page = new PageFactory(dialog, 27);
                dialog.overlay = new ViewCallback(page, 9);
                page.callback = callback;
                MainThread.get().post(() -> GameBase.root.handlePress(page));
                break;
            }
            case 10: {
                ViewCallback callback = new ViewCallback(this, 21);
                VfsFile file = ((MenuCommandHandler) obj).owner.menuHandler.workingPath;
                // The code-21 callback is wrapped again in a code-12 ViewCallback before it goes
                // to openPanel along with the working path.
                ScreenLauncher.openPanel(new ViewCallback(callback, 12), file, false);
                break;
            }
            case 11: {
                ContentHolder document = ((MenuCommandHandler) obj).owner.menuHandler;
                // Resets content to the holder's own emptyContent value rather than to null.
                document.content = document.emptyContent;
                break;
            }
            case 12: {
                // Either callback lookup may yield null, so each one is checked before going
                // deeper. The menu reset happens only when both the panel callback and the sidebar
                // callback exist.
                ViewCallback panelCallback = (ViewCallback) ((ScreenController) ((MenuCommandHandler) obj).owner.menuListener.target).callback;
                if(panelCallback != null) {
                    ViewCallback sidebarCallback = (ViewCallback) ((ScreenController) ((EditorPanel) panelCallback.target).menuCallback.target).callback;
                    if(sidebarCallback != null) {
                        ((SimpleMenu) sidebarCallback.target).reset();
                    }
                }
                break;
            }
            case 13: {
                // Works like kind 10, but it reaches the working path through an ActionRunner's
                // host and uses a single code-24 callback.
                ScreenLauncher.openPanel(new ViewCallback(this, 24), ((ActionRunner) obj).host.menuHandler.workingPath, false);
                break;
            }
            default: {
                // Any kind not matched above lands here, so arg must be an ActionHandler whose
                // screen is a BundleUploadScreen.
                BundleUploadScreen screen = (BundleUploadScreen) ((ActionHandler) obj).screen;
                ComponentProvider provider = screen.mapService;
                PackEntry bundle = screen.bundleRef;
                PictBase[] steps = screen.uploadSteps;
                StringBuilder builder = new StringBuilder();
                // Loader.load receives the bundle's file and an AsyncCallback. That callback
                // carries the bundle, a label built from the uploading text, the screen's map
                // service and its upload steps.
                Loader.load(new AsyncCallback(bundle, Strings.join("uploading[i18n]: uploading", builder, "...", false), provider, steps), bundle.file);
                break;
            }
        }
    }
}
