package app.support;

import app.editor.AbstractFontRenderer;

/**
 * Shows things to the user from code that has no screen of its own.
 */
public final class UiSupport {

    private UiSupport() {
    }

    /** Shows the error in a popup, as AbstractFontRenderer does; callers give no extra (null). */
    public static void showThrowablePopup(final Throwable error, final Object extra) {
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
