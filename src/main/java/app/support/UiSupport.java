package app.support;

import app.editor.AbstractFontRenderer;
import app.gameui.Callback;

/**
 * Shows things to the user from code that has no screen of its own.
 */
public final class UiSupport {

    private UiSupport() {
    }

    /** Shows the error in a popup, as AbstractFontRenderer does; extra, when given, is told when it closes. */
    public static void showThrowablePopup(final Throwable error, final Object extra) {
        AbstractFontRenderer.showThrowablePopup(error, (Callback) extra);
    }
}
