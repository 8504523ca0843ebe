package locale;

/**
 * A locale that texts are translated for; AppLocale is the one the app uses. LocaleHolder.current()
 * is the locale of the app at present.
 */
public abstract class LocaleHolder extends Language {
}
