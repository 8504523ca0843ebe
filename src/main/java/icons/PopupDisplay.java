package icons;

import app.menu2.SwipeBase;
import app.ui13.GameBase;

/**
 * Shows the popups and dropdown menus that a view opens, on the root container that screens,
 * popups and dialogs are shown on.
 */
public final class PopupDisplay {

    /** Shows the popup centred on the root container; one already shown is raised to the top. */
    public void showPopup(SwipeBase popup) {
        GameBase.root.show(popup);
    }
}
