package app.awards;

import app.model4.LinearLayout;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import chat.UserManager;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Screen whose only content is a vertical box; the callbacks and session fields are left for callers
 * to set after construction.
 */
public final class PanelScreen extends ViewBase {
    public static final ComponentFactory FACTORY = new ComponentFactory(16);
    public ActionHandler callbacks;
    public UserManager session;
    /**
     * Created with the instance, so getRoot always returns the same non-null box.
     */
    public final LinearLayout list = GameBase.verticalBox(100);

    public PanelScreen(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return list;
    }
}
