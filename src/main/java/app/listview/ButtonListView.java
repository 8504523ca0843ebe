package app.listview;

/**
 * Shows the rows of a list as buttons; show_round_buttons draws them with round ends.
 */
public class ButtonListView {
    public boolean show_round_buttons;
    /** The menu whose rows this view shows. */
    public final app.ui8.ListMenu list;

    public ButtonListView(app.ui8.ListMenu list) {
        this.list = list;
    }

    /** The rows or the selection changed: the menu lays its buttons out again. */
    public void notifyChanged() {
        list.requestLayout();
    }
}
