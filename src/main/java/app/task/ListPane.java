package app.task;

import app.collect.ObjectHashSet;
import app.ui.state.Visibility;
import icons.ViewBase;

/**
 * A pane that shows a list; target is the list screen it shows.
 */
public final class ListPane {
    public final Object target;

    /** The keys of the entries that the list shows, as its presenter fills them in. */
    public final ObjectHashSet boundData = new ObjectHashSet(16);

    public ListPane(final Object target) {
        this.target = target;
    }

    /** Shows or hides the view of the list screen. */
    public final void setVisibility(final Visibility visibility) {
        ((ViewBase) this.target).getTarget().setVisibility(visibility);
    }
}
