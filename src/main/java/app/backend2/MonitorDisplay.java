/*
 * Describes one libGDX monitor. The constructor collects its display modes into a list whose first
 * entry is the current mode, and getDpi reports a pixel density cached for a short time. Every
 * DisplayModeItem and DisplayModeComparator built here reads the first element of that shared
 * list.
 */
package app.backend2;

import app.collect.ObjectList;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import display.DisplayDevice;
import display.Resolution;
import app.crash.Diagnostics;
import app.time.DateTime;

public final class MonitorDisplay extends DisplayDevice {

    public final ObjectList modes;
    public final Graphics.Monitor monitor;

    public float density;
    public long densityExpiry;

    public MonitorDisplay(final Graphics.Monitor monitor) {
        this.monitor = monitor;
        Graphics.DisplayMode[] modeArray;
        try {
            // If libGDX cannot list the modes, the list holds only the current mode.
            modeArray = Gdx.graphics.getDisplayModes(monitor);
        } catch (Exception e) {
            Diagnostics.logSevere("Error obtaining libGDX display modes.", e);
            modeArray = new com.badlogic.gdx.Graphics.DisplayMode[0];
        }
        this.modes = new ObjectList(modeArray.length + 1, true);
        // The current mode goes in first; further modes are added only when contains finds no
        // equal entry, and DisplayModeItem equality looks at width and height alone.
        this.modes.add(new DisplayModeItem(this, Gdx.graphics.getDisplayMode(monitor)));
        for (int i = 0; i < modeArray.length; i++) {
            final DisplayModeItem mode = new DisplayModeItem(this, modeArray[i]);
            if (!this.modes.contains(mode, false)) {
                this.modes.add(mode);
            }
        }
        // The comparator keeps the current mode at index 0, which the screen size getters and
        // DisplayModeItem.toString rely on.
        this.modes.sort(new DisplayModeComparator(this));
        this.density = 0;
        // Long.MIN_VALUE makes the first getDpi call refresh the density.
        this.densityExpiry = Long.MIN_VALUE;
    }

    public Resolution getMode(final int index) {
        return (Resolution) this.modes.get(index);
    }

    /** Width of the monitor's current mode, the first in the list. */
    public int getScreenWidth() {
        return ((DisplayModeItem) this.modes.get(0)).mode.width;
    }

    /** Height of the monitor's current mode, the first in the list. */
    public int getScreenHeight() {
        return ((DisplayModeItem) this.modes.get(0)).mode.height;
    }

    @Override
    public float getDpi() {
        final long now = DateTime.currentMillis();
        if (now > this.densityExpiry) {
            // libGDX density is scaled by 160, so 2.0 gives 320 dpi; the result is reused for 2500
            // ms.
            this.density = Gdx.graphics.getDensity() * 160;
            this.densityExpiry = now + (5000 / 2);
        }
        return this.density;
    }

    public static int scaleToBackBuffer(final int logicalSize) {
        final int windowWidth = Gdx.graphics.getWidth();
        final int bufferWidth = Gdx.graphics.getBackBufferWidth();
        // Window units to back-buffer pixels: 100 with a window width of 800 and a buffer width of
        // 1600 gives 200; a zero width returns the size unchanged.
        return windowWidth > 0 && bufferWidth > 0
                ? (logicalSize * bufferWidth / windowWidth)
                : logicalSize;
    }

}
