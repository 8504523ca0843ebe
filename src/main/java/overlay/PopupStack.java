package overlay;

import app.menu2.SwipeBase;

/**
 * The popups that a view opens over each other: top is the one on top, the one the user sees, or
 * null while none is open.
 */
public final class PopupStack {
    public SwipeBase top;
}
