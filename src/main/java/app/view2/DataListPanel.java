package app.view2;

import app.account.UserId;
import icons.ViewBase;

/**
 * A panel that lists the data of one user; listener is the user whose data is listed, null for
 * none.
 */
public abstract class DataListPanel extends ViewBase {
    public UserId listener;

    public DataListPanel(Object source) {
        super(source);
    }
}
