package app.task;

import app.action2.BargainEditorScreen;
import app.action2.ProductEditorWindow;
import app.editor4.UpdateCancelDialog;
import app.menu2.IndexedClickListener;
import app.ui3.FileSelectorScreen;

/**
 * Listener for tasks and menus; kind picks the branch and owner must be the type that branch
 * casts to. Subclasses (kind -1) override what they handle; NONE ignores everything.
 * <ul>
 * <li>2: file selector menu (OK hands the chosen files on), 6: update/cancel dialog, 20: bargain editor menu, 21: product editor
 * menu; a click closes the menu, index 0 confirms where the owner has a confirm step.</li>
 * <li>11: server monitor change; restarts the panel loader held as owner.</li>
 * </ul>
 */
public class TaskListener extends TaskState implements tasks.TaskListener, IndexedClickListener, Runnable {

    /** Shared listener that ignores all it is told. */
    public static final TaskListener NONE = new TaskListener();

    public final Object owner;
    public final Object extra;

    protected TaskListener() {
        this(null, null, -1);
    }

    public TaskListener(final Object owner, final int kind) {
        this(owner, null, kind);
    }

    public TaskListener(final Object owner, final Object extra, final int kind) {
        super(owner, kind);
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onFailure(final Exception error) {
        // no kind follows a task's failure
    }

    @Override
    public void onError(final Exception error) {
        onFailure(error);
    }

    @Override
    public void onProgress(final float progress) {
        // no kind shows progress
    }

    /**
     * Kind 11: the monitor changed, so the panel loader runs again at once.
     */
    @Override
    public void run() {
        switch (kind) {
            case 11:
                ((async.DelayedTask) owner).start(0.0F);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    /**
     * A menu entry was chosen: the menu closes, and entry 0 confirms.
     */
    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 2: {
                final FileSelectorScreen screen = (FileSelectorScreen) owner;
                screen.menu.refreshState();
                // OK hands the chosen files to the callback of the launcher that opened the selector
                if (index == 0 && screen.handler != null
                        && ((app.callbacks.ScreenLauncher) screen.handler.target).callback instanceof app.ui3.ColorsCallback callback) {
                    final app.vfs.VfsFile[] files = new app.vfs.VfsFile[screen.fileName.items.size];
                    for (int i = 0; i < files.length; i++) {
                        files[i] = (app.vfs.VfsFile) screen.fileName.items.get(i);
                    }
                    callback.onColors(files);
                }
                break;
            }
            case 6: {
                final UpdateCancelDialog dialog = (UpdateCancelDialog) owner;
                dialog.refreshState();
                if (index == 0) {
                    dialog.onConfirm();
                }
                break;
            }
            case 20:
                ((BargainEditorScreen) owner).editorPage.refreshState();
                break;
            case 21:
                ((ProductEditorWindow) owner).dialog.refreshState();
                break;
            default:
                break;
        }
    }
}
