/*
 * Computes and caches the pixel insets of the drawing area and switches the display between
 * fullscreen and windowed modes through the libGDX Gdx.graphics API. Its methods cast this to
 * DisplayScaler, so every instance must be one. The scaler's base size, inset settings and
 * fullscreen mode field are the state shared with it. enterFullscreen records the windowed size
 * that restoreWindow later hands back to enterWindow.
 */
package app.pixel;

import app.collect.ObjectList;
import app.collect.Callbacks;
import app.gameui.GameHudView;
import app.render2.Dimension;
import app.render2.FixedInsets;
import app.render2.Insets;
import app.error.ConfigError;
import app.crash.Diagnostics;
import app.backend2.DisplayScaler;
import app.backend2.DisplayModeItem;
import display.Resolution;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

public abstract class DisplayController {
    /** can be NULL */
    public Dimension sizeListener = null;
    /**
     * Last computed viewport. getViewport returns it unchanged until its cache key changes.
     */
    public FixedInsets viewport = Insets.EMPTY;

    /**
     * Starting at -1 makes the first getViewport call recompute, since a real width or height
     * differs from -1.
     */
    public int lastDisplayWidth = -1;
    public int lastDisplayHeight = -1;
    public boolean lastWasOverride = false;

    public final Callbacks config;
    public final ObjectList pool;

    public DisplayController(Callbacks config) {
        super();
        this.config = config;
        pool = new ObjectList(4, true);

    }

    public final Insets getViewport() {
        int swidth, sheight;

        swidth = getWidth();
        sheight = getHeight();
        boolean isOverride;
        // The cache key is only the display size and whether override insets are present. A change
        // to the inset values alone keeps the old viewport.
        if ((swidth != this.lastDisplayWidth || sheight != this.lastDisplayHeight || (((DisplayScaler) this)
                .settings.overrideInsets != null) != this.lastWasOverride)) {
            this.lastDisplayWidth = swidth;
            this.lastDisplayHeight = sheight;
            DisplayScaler scaler = ((DisplayScaler) this);

            isOverride = scaler.settings.overrideInsets != null;
            lastWasOverride = isOverride;
            int renderWidth = scaler.baseWidth;
            int renderHeight = scaler.baseHeight;
            // screen size to render size...simple division
            Insets screenView = isOverride ? scaler.settings.overrideInsets : scaler.settings.screenInsets;
            FixedInsets viewport2;
            // A zero render size gives no insets, which also keeps the divisions below from
            // dividing by zero.
            if (renderWidth == 0 || renderHeight == 0) viewport2 = Insets.EMPTY;
            else {
                // Scales render-size insets to screen pixels with truncating integer division. A
                // 1920-wide screen with a render width of 1280 and a left inset of 40 gives 1920 *
                // 40 / 1280 = 60.
                int left = swidth * screenView.getLeft() / renderWidth;
                int right = swidth * screenView.getRight() / renderWidth;

                int top = sheight * screenView.getTop() / renderHeight;
                int bottom = sheight * screenView.getBottom() / renderHeight;
                // When all four results are zero, the shared Insets.EMPTY is reused instead of
                // creating a new object.
                viewport2 = left != 0 || right != 0 || top != 0 || bottom != 0 ? new FixedInsets(//
                        left, right, top, bottom) : Insets.EMPTY;
            }

            viewport = viewport2;
        }
        return viewport;
    }

    public int windowedWidth;
    public int windowedHeight;

    /** The status-bar strip with the system clock along the top of the display. */
    public final Clock getClock() {
        // Reads the top inset through getViewport, so this call can trigger the recompute above.
        return new Clock(getViewport().getTop());
    }

    public abstract void refresh();

    public abstract int getWidth();

    public abstract int getHeight();

    /** True when the drawing area is wider than it is high. */
    public final boolean isWide() {
        return getWidth() > getHeight();
    }

    public abstract boolean isReady();

    public abstract boolean isVisible();

    public GameHudView callback;

    public final void enterFullscreen(Resolution mod) throws ConfigError {
        if (!Gdx.graphics.supportsDisplayModeChange()) {
            throw new ConfigError("Changing to full screen mode not supported.", null);
        }
        // Saves the windowed size only when leaving windowed mode. Repeated fullscreen switches
        // therefore keep the size that restoreWindow returns to. The saved size is the scaler's
        // base size.
        if (!Gdx.graphics.isFullscreen()) {
            this.windowedWidth = ((DisplayScaler) this).baseWidth;
            this.windowedHeight = ((DisplayScaler) this).baseHeight;
        }
        DisplayScaler scaler = ((DisplayScaler) this);
        final int width = ((DisplayModeItem) mod).mode.width;
        final int height = ((DisplayModeItem) mod).mode.height;
        Diagnostics.logTrace("Fullscreen: entering " + width + "x" + height + ".");
        // The chosen mode is stored on the scaler before libGDX switches modes.
        scaler.fullscreenMode = ((DisplayModeItem) mod);
        final Graphics.DisplayMode currentMode = scaler.fullscreenMode.mode;
        // Compares against the size of the first mode listed in the scaler's display info.
        if (width == ((DisplayModeItem) scaler.displayInfo.getMode(0)).mode.width
                && height == ((DisplayModeItem) scaler.displayInfo.getMode(0)).mode.height) {
            // same size as the first listed mode: use the current display mode
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        } else {
            Gdx.graphics.setFullscreenMode(currentMode);
        }
    }

    public final void restoreWindow() throws ConfigError {

        // Does nothing when already windowed. The x and y of -1 reach enterWindow, which only
        // writes them to the log.
        if (Gdx.graphics.isFullscreen()) {
            int displayMode = -1;
            enterWindow(windowedWidth, windowedHeight, displayMode, -1);
        }
    }

    public final void enterWindow(int width, int height, int x, int y) throws ConfigError {
        if (!Gdx.graphics.supportsDisplayModeChange()) {
            throw new ConfigError("Changing to window mode not supported.", null);
        }
        if (!Gdx.graphics.supportsDisplayModeChange() && (width != this.windowedWidth || height != this.windowedHeight)) {
            throw new ConfigError("Changing the window size not supported.", null);
        }
        DisplayScaler scaler = ((DisplayScaler) this);
        Diagnostics.logTrace("Window Mode: entering " + width + "x" + height + " at (" + x + ", " + y + ").");
        // Clearing the stored mode marks the scaler as windowed before the switch. x and y are
        // used only in the log line.
        scaler.fullscreenMode = null;
        Gdx.graphics.setWindowedMode(width, height);
    }

}
