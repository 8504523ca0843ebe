/*
 * Builds a vertical box of four text labels for the server's title, description, version and
 * status, top to bottom, and show fills them from one ServerData.
 */
package task;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;

/**
 * Shows what the server reports about itself: its title, description, version and status, one
 * line each.
 */
public final class ServerInfoPanel {
    public final LinearLayout content = GameBase.verticalBox(2);
    public final TextLabel titleLabel = new TextLabel();
    public final TextLabel descriptionLabel = new TextLabel();
    public final TextLabel versionLabel = new TextLabel();
    public final TextLabel statusLabel = new TextLabel();

    public ServerInfoPanel() {
        // The order of these addChild calls sets the order of the lines in the box.
        this.content.addChild(this.titleLabel, false);
        this.content.addChild(this.descriptionLabel, false);
        this.content.addChild(this.versionLabel, false);
        this.content.addChild(this.statusLabel, false);
    }

    public final void show(info.ServerData data) {
        // Each call replaces all four texts, so the same panel can show another server's data.
        this.titleLabel.setText(data.title);
        this.descriptionLabel.setText(data.description);
        this.versionLabel.setText(data.version);
        this.statusLabel.setText(data.status);
    }
}
