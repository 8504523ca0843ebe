package app.ui12;

import app.settings.SettingsStore;

/**
 * The chat that a list of games belongs to: its settings are kept with the account's settings.
 */
public final class Chat {

    /** Where the chat's settings are kept; saved with the account whenever they change. */
    public SettingsStore settings;
}
