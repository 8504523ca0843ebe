package app.prefs;

import provider.Provider;

/**
 * Provides the settings that a response is built with; get hands them out.
 */
public interface SettingsProvider extends Provider {
}
