/*
 * Wall cell whose getTarget hands out rowView, null until assigned; WallPanel gives it an editor
 * callback bound to the list binder.
 */
package app.callback4;

import app.admin.CallbackHub;
import app.model4.LinearLayout;
import chat.UserManager;
import widget.Element;

/** Wall cell whose rendered target is its row view. */
public final class WallPostHolder extends WallCellBase {
    public static final CallbackHub wallConfig = new CallbackHub(19);
    public UserManager postSource;
    public LinearLayout rowView;
    public CallbackHandler editor;

    public WallPostHolder(Object x) {
        super(x);
    }

    @Override
    public final Element getTarget() {
        return rowView;
    }
}
