package app.callbacks;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

/**
 * Vertical content layout that a screen or panel builds as its root; target is the owner that
 * created it, so callbacks that are handed this layout can reach the owner's fields. The kind
 * tells the owners apart.
 */
public class StateUpdater extends LinearLayout {

    public final int kind;

    /**
     * The owner that built this layout.
     */
    public final Object target;

    public StateUpdater(Object target, int kind) {
        super(Orientation.VERTICAL);
        this.kind = kind;
        this.target = target;
    }

    public StateUpdater(Object target) {
        this(target, 0);
    }

    public StateUpdater(Object target, int kind, byte unused) {
        this(target, kind);
    }

    public StateUpdater(Object target, int kind, boolean unused) {
        this(target, kind);
    }

    public StateUpdater(Object target, boolean unused, int kind) {
        this(target, kind);
    }

    /**
     * Kind 13, the saved-games list of a TaskScreen: the list runs while it is shown, loaded again
     * when it is shown (its reload callback), and lets go of its save slots when it is hidden.
     */
    @Override
    public void setActiveRecursive(boolean active) {
        super.setActiveRecursive(active);
        if (this.kind == 13) {
            app.ui12.TaskScreen screen = (app.ui12.TaskScreen) this.target;
            screen.running = active;
            if (!active) {
                screen.releaseTasks();
            } else if (screen.adapter != null) {
                screen.adapter.run();
            }
        }
        // Kind 14, the campaign list of a GameTaskView, the same way (its current task reloads it).
        if (this.kind == 14) {
            app.ui12.GameTaskView screen = (app.ui12.GameTaskView) this.target;
            screen.running = active;
            if (!active) {
                screen.releaseTasks();
            } else if (screen.currentTask != null) {
                screen.currentTask.run();
            }
        }
    }

    /**
     * Kind 7, a folder's talks (ListPanel), and kind 6, a talk's messages (ContactListScreen), show
     * what the mail service holds for them each frame; kind 11, the translate panel, its phrase's lock.
     */
    @Override
    public void update(app.graphics.Clock clock) {
        super.update(clock);
        if (this.kind == 7) {
            ((app.view.ListPanel) this.target).showTalks();
        } else if (this.kind == 6) {
            ((app.view.ContactListScreen) this.target).showMessages();
        } else if (this.kind == 11) {
            ((app.admin.TranslatePanel) this.target).showLock();
        }
    }

    /**
     * Builds the layout with the given children, each filling its share of the remaining space.
     */
    public StateUpdater(Object target, Element[] children) {
        this(target, 0);
        for (Element child : children) {
            addChild(child, true);
        }
    }
}
