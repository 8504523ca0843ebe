/*
 * Keeps a GameSettings limit in step with a menu on a progress screen. When the menu changes, the
 * selected entry is written to the vertical or horizontal limit, with the last entry mapped to
 * Integer.MAX_VALUE. The screen is then laid out again.
 */
package app.ui12;

import app.client.GameSettings;
import app.daemon.ComponentProvider;
import app.ui.ChangeListener;

public final class ProgressSync implements ChangeListener {
    /**
     * Fixed at construction; when true, onChange never writes settings and only lays out the
     * screen again.
     */
    public final boolean paused;
    public final ComponentProvider host;
    /**
     * Chooses which limit is written: vertLimit when true, horizLimit when false.
     */
    public final boolean vertical;
    public final ProgressScreen screen;

    public ProgressSync(ProgressScreen screen, boolean paused, ComponentProvider host, boolean vertical) {
        this.screen = screen;
        this.paused = paused;
        this.host = host;
        this.vertical = vertical;
    }

    @Override
    public final void onChange() {
        if (!this.paused) {
            int selected = this.screen.menu.selectedIndex;
            // With five entries maxIndex is 4, so selecting 4 writes Integer.MAX_VALUE while
            // selecting 2 writes 2; entry indexes double as limit values.
            int maxIndex = this.screen.menu.getItemCount() - 1;

            GameSettings settings;

            // the last menu entry stands for "no limit"
            if (selected >= maxIndex) {
                settings = (GameSettings) this.host.settingsProvider;

                if (this.vertical) {
                    // Saving only on a real change avoids a save when the same entry is picked
                    // again.
                    if (settings.vertLimit != Integer.MAX_VALUE) {
                        settings.vertLimit = Integer.MAX_VALUE;
                        settings.save();
                    }
                } else if (settings.horizLimit != Integer.MAX_VALUE) {
                    settings.horizLimit = Integer.MAX_VALUE;
                    settings.save();
                }

            } else {
                settings = (GameSettings) this.host.settingsProvider;
                int value = this.screen.menu.selectedIndex;

                if (this.vertical) {
                    if (settings.vertLimit != value) {
                        settings.vertLimit = value;
                        settings.save();
                    }
                } else if (settings.horizLimit != value) {
                    settings.horizLimit = value;
                    settings.save();
                }
            }
        }

        // Runs on every change, paused or not.
        this.screen.layout();
    }
}
