package app.lobby;

import app.daemon.ComponentProvider;

/**
 * Panel that lists a clan; provider is the app context its dialogs open in.
 */
public final class ClanPanel {
    public final ComponentProvider provider;

    public ClanPanel(ComponentProvider provider) {
        this.provider = provider;
    }
}
