/*
 * Task that opens the live games page for its profile screen's source. Kind 0 passes a
 * UiActionTask and true; any other kind passes a Dispatcher of kind 0, whose onGameSelected opens
 * the chosen game's link, and false.
 */
package app.profile2;

import controls.Task;
import app.ui11.PageFactory;
import app.editor2.UiActionTask;

public final class TaskRunner extends Task {
    public final int kind;
    public final ProfileScreen owner;

    public TaskRunner(ProfileScreen owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        super();
    }

    @Override
    public final void clearState() {
        switch (this.kind) {
            case 0:
                PageFactory.openLiveGames(new UiActionTask(this, 29), this.owner.source, true);
                return;
            default:
                PageFactory.openLiveGames(new Dispatcher(this, 0), this.owner.source, false);
                return;
        }
    }
}
