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
 * Screen whose only content is a vertical box; the handler and model fields are left for callers
 * to set after construction.
 */
public final class PanelScreen extends ViewBase {
    public static final ComponentFactory FACTORY = new ComponentFactory(16);
    public ActionHandler handler;
    public UserManager model;
    /**
     * Created with the instance, so getRoot always returns the same non-null box.
     */
    public final LinearLayout root = GameBase.verticalBox(100);

    public PanelScreen(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public final Element getRoot() {
        return root;
    }
}
