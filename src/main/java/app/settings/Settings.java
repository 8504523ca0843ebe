package app.settings;

/**
 * The settings a purchase response is built with; a settings provider hands them to each
 * response builder.
 */
public final class Settings {
}
