package controls;

import app.ui8.ListMenu;

/**
 * A list menu that the user picks one of a fixed set of choices from (a difficulty, an effect).
 */
public class ChoiceList extends ListMenu {

    public ChoiceList(int length) {
        super(length);
    }

    /** Removes every choice. */
    public final void clearItems() {
        clearAll();
    }
}
