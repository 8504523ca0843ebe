package tasks;

import app.map.MapInputController;
import app.menu2.PopupWidget;

/**
 * Work posted to run later on the stage, chosen by kind. Kind 1: a game event's dialog
 * (content) is shown over the map (target) through the actions of the map's input controller
 * (owner), which was marked busy while the dialog waited and is free again once it shows.
 */
public final class DeferredTask implements Runnable {
    public final Object owner;
    public final Object target;
    public final Object content;
    public final int kind;

    public DeferredTask(Object owner, Object target, Object content, int kind) {
        this.owner = owner;
        this.target = target;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1: {
                MapInputController controller = (MapInputController) this.owner;
                controller.actions.show((PopupWidget) this.content);
                controller.actions.setMuted(false);
                return;
            }
            default:
                throw new IllegalStateException("Unknown task kind: " + this.kind);
        }
    }
}
