package app.listview;

/**
 * Shows the rows of a list as buttons; show_round_buttons draws them with round ends.
 */
public class ButtonListView {
    public boolean show_round_buttons;
}
