package awardeditor;

import app.menu2.ListMenu;
import pages.PageListener;

/**
 * The dialog in which an award is created: its window, whose first button is the confirm button,
 * and the listener whose owner holds the party that gets the award once it is created.
 */
public final class AwardDialog {
    public final ListMenu window;
    public final PageListener callbacks;

    public AwardDialog(ListMenu window, PageListener callbacks) {
        this.window = window;
        this.callbacks = callbacks;
    }
}
