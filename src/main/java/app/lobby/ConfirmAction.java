package app.lobby;

import app.calendar.TaskHolder;
import app.gameui.Callback;
import app.state.GameRegistry;

/**
 * Answer to a confirmation dialog opened by a TaskHolder; kind picks what a confirmed answer does.
 * Kind 9 (and any other): joining a clan game was confirmed, so the game's info panel closes and
 * the holder's message is logged, as when no confirmation was needed.
 */
public final class ConfirmAction implements Callback {
    public final int kind;
    public final TaskHolder holder;

    public ConfirmAction(TaskHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Called with the index of the option picked; 0 confirms.
     */
    @Override
    public void onProgress(int option) {
        switch (this.kind) {
            case 9:
            default:
                if (option == 0) {
                    ((GameInfoPanel) this.holder.third).screen.hide();
                    GameRegistry.logMessage((String) this.holder.first);
                }
                return;
        }
    }

    @Override
    public void onDone() {
    }
}
