package app.ui8;

/**
 * Row of choices of which exactly one is on at a time, like the buttons of a radio group; the
 * user picks one by pressing it, the code by its index.
 */
public class ToggleGroup extends MenuBar {

    public ToggleGroup() {
        super();
    }

    /**
     * Turns the choice at the index on and all others off; a negative index turns all off.
     */
    public final void select(int index) {
        setSelectedIndex(index);
    }
}
