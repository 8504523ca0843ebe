/*
 * A label that, on each update, shows either "unavailable" or the time since the server page's
 * startTime, in the form "down: m:ss".
 */
package app.dashboard;

import app.config.ConfigReport;
import app.graphics.Clock;
import app.network.NetworkService;
import app.ui.MainPanel;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;

public final class UptimeLabel extends MainPanel {
    public final ServerStatusPage server;

    @Override
    public final void update(Clock clock) {
        // The base update runs first, and its text is then overwritten below.
        super.update(clock);
        ServerStatusPage server = this.server;

        NetworkService settings = server.settings;
        // Needs settings set on the server page and at least one host entry; only the first host
        // is checked.
        String host = settings.getHostList().getEntry(0).host;
        if ("0.0.0.0".equals(host)) {
            ((MenuScreen) this.target).status.setText("unavailable");
        } else {
            var app = ConfigReport.getApp();
            long now = app.currentTime();
            long startTime = server.startTime;
            long elapsed = now - startTime;
            // Example: 125400 ms elapsed gives 125 s, which is minutes 2 and seconds 5, padded to
            // "2:05". Minutes are not capped, so 3725 s shows "62:05".
            long totalSeconds = elapsed / 1000L;
            long minutes = totalSeconds / 60L;
            long seconds = totalSeconds % 60L;
            String pad = seconds <= 9L ? "0" : "";
            String elapsedStr = minutes + ":" + pad + seconds;
            String text = "down: " + elapsedStr;
            ((MenuScreen) this.target).status.setText(text);
        }
    }

    public UptimeLabel(ServerStatusPage server, MenuScreen parent) {
        this.server = server;
        // This text is shown until the first update replaces it.
        super(parent, SelectionMode.MODE_NEGATIVE, "down: ...");
    }
}
