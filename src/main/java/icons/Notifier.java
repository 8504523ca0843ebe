package icons;

import app.editor.AbstractFontRenderer;
import app.ui.state.NoticeType;

/**
 * Shows short notices to the user, such as that an action on a screen went through.
 */
public final class Notifier {

    /** Shows a success notice with the given text. */
    public void showSuccess(CharSequence message) {
        AbstractFontRenderer.showNotice(NoticeType.SUCCESS, message, "");
    }
}
