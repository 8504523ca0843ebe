package app.ui8;

import app.common.ActionItem;

/**
 * What an entry of a menu or a tool bar does: perform runs it, and isEnabled tells whether the
 * entry may be used now.
 */
public interface Command {

    void perform();

    boolean isEnabled(ActionItem item);
}
