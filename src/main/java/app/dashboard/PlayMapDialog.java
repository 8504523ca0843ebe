package app.dashboard;

import app.callback.CallbackRouter;
import app.model4.AlignedWidget;
import app.ui.MainPanel;
import app.ui3.ActionCallback;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import logging.ReleaseHistory;
import task.DispatchCallback;
import widget.Element;

/**
 * The page of the History submenu of the main menu: the release history, built in the background
 * into a building box in its aligned body.
 */
public final class PlayMapDialog extends ViewBase implements ActionCallback {
    /**
     * Key under which resolvers build and cache this page; see {@link ViewType}.
     */
    public static final ViewType boxid = new ViewType(36);
    public final AlignedWidget body;

    @Override
    public final Element getTarget() {
        return this.body;
    }

    public PlayMapDialog(IconLinkResolver resolver) {
        super(resolver);
        this.body = GameBase.createAligned();
        this.body.setSingleChild(MainPanel.createBuildingBox(this, false));
    }

    /**
     * Loads the whole release history; the click gets its document (CallbackRouter kind 24).
     */
    @Override
    public final void onAction(DispatchCallback click) {
        ReleaseHistory.load(new CallbackRouter(click, 24), false);
    }
}
