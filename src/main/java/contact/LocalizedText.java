/*
 * Text identified by a bundle key; toString resolves the key in the active bundle for the current
 * locale.
 */
package contact;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public final class LocalizedText {
    public String key;
    public String defaultText;

    @Override
    public final String toString() {
        return ActiveBundle.current.lookup(key, AppLocale.getCurrent());
    }

    /**
     * The first argument is the default text and the second is the key.
     */
    public static LocalizedText create(String defaultValue, String string) {
        LocalizedText localizedText = new LocalizedText();
        localizedText.key = string;
        localizedText.defaultText = defaultValue;
        return localizedText;
    }
}
