/*
 * Wraps one libGDX display mode of a monitor as a Resolution, comparing and hashing on width and
 * height alone, so modes that differ only in depth or refresh rate count as equal.
 */
package app.backend2;

import com.badlogic.gdx.Graphics;
import display.Resolution;
import locale.AppLocale;

public final class DisplayModeItem implements Resolution {

    public final Graphics.DisplayMode mode;
    public final MonitorDisplay owner;

    public DisplayModeItem(final MonitorDisplay owner, final Graphics.DisplayMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public String resolution() {
        return this.mode.width + "x" + this.mode.height;
    }

    @Override
    public boolean equals(final Object that) {
        return that != null && that instanceof Resolution &&
                this.mode.width == ((DisplayModeItem) that).mode.width &&
                this.mode.height == ((DisplayModeItem) that).mode.height;
    }

    @Override
    public int hashCode() {
        // Height is shifted 16 bits above width: 1920x1080 hashes to 1920 ^ 70778880 = 70780800.
        return (this.mode.width ^ (this.mode.height << 16));
    }

    @Override
    public String toString() {
        AppLocale.getCurrent();
        // The owner's current mode, at index 0 of its list, gets a trailing " **", e.g. "1920x1080
        // **".
        return resolution() + (this.owner.modes.indexOf(this, false) == 0 ? " **" : "");
    }

}
