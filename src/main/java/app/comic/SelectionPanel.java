package app.comic;

import app.menu2.ListMenu;

/**
 * A panel with a selection list; the handler of its dialog highlights the list's first entry
 * again once the dialog is done.
 */
public final class SelectionPanel {
    public ListMenu list;
}
