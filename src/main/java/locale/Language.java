package locale;

/**
 * A locale that texts, names and descriptions are given in; AppLocale is the one the app uses
 * (the language enum itself is app.locale.Language).
 */
public abstract class Language {
    /**
     * The locale of the app at present.
     */
    public static AppLocale current() {
        return AppLocale.getCurrent();
    }
}
