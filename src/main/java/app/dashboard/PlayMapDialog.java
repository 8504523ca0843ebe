package app.dashboard;

import app.model4.AlignedWidget;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The page of the History submenu of the main menu. Like the other single-container pages of the
 * dashboard, its aligned body starts empty and receives its content later.
 */
public final class PlayMapDialog extends ViewBase {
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
    }
}
