/*
 * Holds the tint, hover tint, shadow color and shadow angle for rendered text, plus flags.
 * createDefault builds starting settings and decides highRes from the platform, and on Platform.K
 * also from display DPI and resolution. The setters then switch the shadow on or off, recolor it,
 * and replace the tint. produce copies only references, so copies share color objects with their
 * source.
 */
package app.font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import app.backend2.DisplayScaler;
import app.backend2.MonitorDisplay;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.events.Producer;
import app.pixel.DisplayController;
import app.system.Platform;
import app.translate.ServiceInfo2;
import app.error2.ArenaException;
import gradient.ConstantValue;
import gradient.ValueMapper;

public final class TintSettings implements Producer {

    public static TintSettings createDefault() {
        TintSettings settings = new TintSettings();
        // setBaseAlpha(-1) points tint at this instance's own baseColor, holding -1.
        settings.setBaseAlpha(-1);
        settings.visible = false;

        DisplayController font = AbstractFontRenderer.getCurrentStyle();

        boolean isHighResDesktop = false;
        // Platform ordinals 2 to 7 count as high resolution at once; every other platform stays
        // low resolution unless the check below passes.
        switch (ConfigReport.getApp().getServiceInfo().platform.ordinal()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                isHighResDesktop = true;
                break;
            default:
                int width = 0;
                int height = 0;

                ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
                // The display mode is read only on Platform.K with a DPI of at least 300.
                // Short-circuit evaluation means the cast of the current style to DisplayScaler
                // happens only in that case. For example, a 1080 by 1920 mode fails the width test
                // but passes the height test, because 1920 > 1136.
                if ((serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN) == Platform.K
                        && ((DisplayScaler) font).displayInfo.getDpi() >= 300.0f) {
                    MonitorDisplay monitor = ((DisplayScaler) font).displayInfo;
                    Graphics.DisplayMode mode2 = null;
                    try {
                        mode2 = Gdx.graphics.getDisplayMode(monitor.monitor);
                    } catch (Exception error) {
                        // A failed lookup is logged and its dimension counted as 0, which fails
                        // the 1136 test.
                        Diagnostics.logTraceArg(error, "Error loading display mode.");
                    }

                    width = mode2 != null ? mode2.width : 0;
                    if (width > 1136) {
                        isHighResDesktop = true;
                        // break leaves the switch, so the height lookup is skipped.
                        break;
                    }

                    Graphics.DisplayMode mode3 = null;
                    try {
                        mode3 = Gdx.graphics.getDisplayMode(monitor.monitor);
                    } catch (Exception error) {
                        Diagnostics.logTraceArg(error, "Error loading display mode.");
                    }

                    height = mode3 != null ? mode3.height : 0;
                    if (height > 1136) {
                        isHighResDesktop = true;
                    }
                }
        }

        settings.highRes = isHighResDesktop;
        // Hover, active and shadow colors all start unset.
        settings.hoverTint = null;
        settings.activeColor = null;
        settings.angleColor = null;

        return settings;
    }

    public ValueMapper tint;
    public ConstantValue activeColor;
    public ConstantValue angleColor;
    public boolean visible;
    public float angle;
    public boolean highRes;
    public ValueMapper hoverTint;
    public boolean locked;
    /**
     * Whether the text keeps the renderer's default settings; labels that set their own tint clear it.
     */
    public boolean useDefaults = true;
    /**
     * Created once per instance and changed in place by setBaseAlpha. produce does not copy it, so
     * a copy gets its own, starting at -1.
     */
    public final ConstantValue baseColor;

    public TintSettings() {
        baseColor = ConstantValue.of(-1);
    }

    @Override
    public final TintSettings produce() {
        // The copy shares the tint, hoverTint, activeColor and angleColor objects with the source.
        TintSettings shallowCopy = new TintSettings();
        shallowCopy.tint = tint;
        shallowCopy.visible = visible;
        shallowCopy.highRes = highRes;
        shallowCopy.hoverTint = hoverTint;
        shallowCopy.activeColor = activeColor;
        shallowCopy.angleColor = angleColor;
        shallowCopy.angle = angle;
        shallowCopy.locked = locked;
        shallowCopy.useDefaults = useDefaults;
        
        return shallowCopy;
    }

    public final void reset() {
        // The default shadow uses a fixed color, an angle of 135 degrees, and is unlocked;
        // setShadowEnabled(true) goes through here.
        angleColor = ConstantValue.of(Integer.MIN_VALUE/*-2147483648*/);
        angle = 2.3561945f; // 135 degrees
        locked = false;
    }

    public final void setForMode(boolean rotate180) {
        // rotate180 picks one of two fixed shadow colors. Either way the angle becomes 0 and
        // locked is cleared.
        angleColor = ConstantValue.of(rotate180 ? -536870912 : -2130706433);
        angle = 0f; // 0 degrees
        locked = false;
    }

    /**
     * On gives the default drop shadow of reset(); off removes the shadow, since text only casts
     * one while angleColor is set.
     */
    public final void setShadowEnabled(boolean enabled) {
        if (enabled) {
            reset();
        } else {
            angleColor = null;
        }
    }

    public final void setShadowColor(int color) {
        angleColor = ConstantValue.of(color);
    }

    public final void setHoverColor(int color) {
        // A color of 0 clears the hover tint instead of storing it.
        if (color != 0) {
            hoverTint = ConstantValue.of(color);
        } else {
            hoverTint = null;
        }
    }

    public final void setBaseAlpha(int value) {
        // Changes baseColor in place, so anything holding it sees the new value, and replaces any
        // tint set through setTint.
        baseColor.value = value;
        tint = baseColor;
    }

    public final void setTint(ValueMapper value) {
        // Rejecting null means a tint set here is never null.
        if (value == null) throw new ArenaException("Tint cannot be 'null'.", 0);
        tint = value;
    }
}
