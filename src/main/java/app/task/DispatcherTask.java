package app.task;

import app.editor.AbstractFontRenderer;
import app.ui13.GameBase;

/**
 * Work run later on the main thread for a dispatcher (target); kind 3 tells the user that an AI
 * update left the world out of sync.
 */
public final class DispatcherTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public DispatcherTask(final Object target, final boolean flag, final int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                AbstractFontRenderer.showErrorPopup(GameBase.translate("SyncErrorAIETC[i18n]: Sync error: the AI changed the world outside of its moves."), null);
                break;
            default:
                break;
        }
    }
}
