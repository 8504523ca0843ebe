package app.messages;

import app.ui13.GameBase;

/**
 * Static access to the app's translated texts ("Key[i18n]: Default text" literals); the work is
 * done by GameBase's translation methods.
 */
public final class Messages {

    private Messages() {
    }

    /**
     * The text for the key in the current locale.
     */
    public static String translate(String key) {
        return GameBase.translate(key);
    }

    /**
     * Translates the pattern and puts each argument at its {0}, {1}, ... placeholder.
     */
    public static String format(String pattern, Object... args) {
        return GameBase.formatTranslated(pattern, args);
    }

    /**
     * Appends the translated text for the key, then the separator, to the builder.
     */
    public static StringBuilder appendLine(String key, String separator, StringBuilder builder) {
        return builder.append(translate(key)).append(separator);
    }

}
