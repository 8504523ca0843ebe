/*
 * Exposes a vertical box as its target. The box gets no children here, and handler, selection and
 * profileBinding start null until an owner assigns them.
 */
package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.model4.LinearLayout;
import app.session.Session;
import app.task.ViewBinder;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ListScreen extends ViewBase {

    public static final ComponentFactory KEY = new ComponentFactory(12);

    public ActionHandler handler;
    public Session selection;
    /** Its owner forwards to the handler that opens a player's profile. */
    public ViewBinder profileBinding;
    /**
     * Built once per screen with 100 as its argument.
     */
    public final LinearLayout body = GameBase.verticalBox(100);

    public ListScreen(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return this.body;
    }
}
