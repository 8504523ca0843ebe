package app.ui12;

import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import game.persistence.SharedState;
import icons.ViewBase;
import widget.Element;

/**
 * List of the story campaigns (saved campaign progress): header above a view that is refilled whenever
 * a new list arrives, while the page is still running.
 */
public final class GameTaskView extends ViewBase implements source.SourceKey {

    public static final ViewType boxid = new ViewType(20);

    public final LinearLayout content;
    public final LinearLayout view;
    public final Element header;
    public ComponentProvider context;
    /** The campaign store whose files the list shows (ActionTask kind 18 loads them). */
    public SharedState store;
    /** Most entries to list; Long.MAX_VALUE lists all. */
    public long limit;
    /** The entries shown, replaced as a whole under this view's lock. */
    public ObjectList listeners;
    /** True while the page is shown; a list arriving later is not shown. */
    public boolean running;
    /** The chat whose settings the page saves with the account (kind 17 of ActionTask). */
    public Chat chat;
    /** Reloads the list; its controller shows the page (read before an entry picked from it is played). */
    public TaskCallback currentTask;

    public GameTaskView(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
        // runs while shown and is loaded again when shown, as the saved games' list (TaskScreen)
        this.view = new app.callbacks.StateUpdater(this, 14);
        // The list body is the header element the menu places at the top of the content.
        this.header = this.view;
    }

    /** Lets go of the entries shown, before a new list replaces them or when the page stopped. */
    public final void releaseTasks() {
        this.listeners = null;
    }

    /** Lets go of the entries shown and empties the view, until the next list arrives. */
    public final void refresh() {
        synchronized (this) {
            releaseTasks();
        }
        this.view.removeAllChildren();
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
