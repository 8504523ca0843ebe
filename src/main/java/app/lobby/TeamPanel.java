package app.lobby;

import app.daemon.ComponentProvider;

/**
 * Panel that lists a team; provider is the app context its dialogs open in.
 */
public final class TeamPanel {
    public final ComponentProvider provider;

    public TeamPanel(ComponentProvider provider) {
        this.provider = provider;
    }
}
