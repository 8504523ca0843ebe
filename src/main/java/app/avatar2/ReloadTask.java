/*
 * Runs through BaseTask's runReload and updates the editor panel's preview. The stored mode is
 * switched on, but mode 0, mode 1 and every other value end in the same update call.
 */
package app.avatar2;

import crash.BaseTask;

public final class ReloadTask
        extends BaseTask {
    public final int mode;
    public final AvatarEditorPanel screen;

    public ReloadTask(AvatarEditorPanel screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void runReload() {
        switch (this.mode) {
            case 0: {
                this.screen.preview.update();
                return;
            }
            case 1: {
                this.screen.preview.update();
                return;
            }
        }
        this.screen.preview.update();
    }
}
