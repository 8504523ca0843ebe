package app.navigation;

import app.graphics.Clock;
import app.host.ScreenHost;
import widget.Widget;

/**
 * A screen shown through a host: each frame it updates the screen that the host holds, when that
 * is a widget. Subclasses add their own work and call update on super.
 */
public abstract class ScreenBase {
    public final ScreenHost host;

    public ScreenBase(ScreenHost host) {
        this.host = host;
    }

    public void update(Clock clock) {
        if (this.host != null && this.host.screen instanceof Widget) {
            ((Widget) this.host.screen).update(clock);
        }
    }
}
