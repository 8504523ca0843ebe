package locale;

/**
 * Something shown under a title in the current locale.
 */
public interface LocalizedModel {
    String getLocalizedTitle();
}
