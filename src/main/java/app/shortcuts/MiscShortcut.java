package app.shortcuts;

import com.badlogic.gdx.Gdx;

import app.pixel.DisplayController;

import app.backend2.DisplayScaler;

import app.editor.AbstractFontRenderer;

import app.crash.Diagnostics;

import app.config.ConfigReport;

import icons.IconLinkResolver;

import app.translate.ServiceInfo2;

import app.system.Platform;

import app.system.Platform2;

/**
 * General-purpose shortcut that dispatches various application actions by action code.
 */
public final class MiscShortcut extends Shortcut {
    /** Action code identifying which behavior to execute. */
    public final int action;

    /**
     * Constructs a shortcut with the given key combination.
     *
     * @param key    the key code
     * @param shift  true if Shift is required
     * @param ctrl   true if Ctrl is required
     * @param alt    true if Alt is required
     * @param keyDesc human-readable key description
     * @param action shortcut action identifier
     */
    public MiscShortcut(KeyCode key, boolean shift, boolean ctrl, boolean alt, String keyDesc, int action) {
        super(key, shift, ctrl, alt, keyDesc);
        this.action = action;
    }

    /**
     * Execute action.
     */
    @Override
    public final void execute() {
        switch (action) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                // toggle between fullscreen and windowed mode
                if (Gdx.graphics.supportsDisplayModeChange()) {
                    try {
                        if (Gdx.graphics.isFullscreen()) {
                            // When already fullscreen, the window is restored and the break skips
                            // entering fullscreen.
                            AbstractFontRenderer.getCurrentStyle().restoreWindow();
                            break;
                        }
                        DisplayController candidate = AbstractFontRenderer.getCurrentStyle();

                        // Takes the monitor's mode 0 (its current mode), and assumes the
                        // display is a DisplayScaler.
                        candidate.enterFullscreen(((DisplayScaler) candidate).displayInfo.getMode(0));
                    } catch (Exception e) {
                        Diagnostics.logSevere("Error entering/exiting fullscreen mode.", e);
                    }
                }
                break;
            default:
                return;
        }
    }

    @Override
    public String getLabelText() {
        switch (action) {
            case 0:
                return "ALT+F12+SHIFT";
            case 1:
                return "Page Up/Down";
            case 3:
                return "ESC + SHIFT";
            default:
                return super.getLabelText();
        }
    }

    @Override
    public String getKeyName() {
        switch (action) {
            case 1: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.PAGE_UP, false)).append("/");
                return builder.append(IconLinkResolver.keyLink(KeyCode.PAGE_DOWN, false)).toString();
            }
            case 3: {
                ServiceInfo2 runtime = ConfigReport.getApp().getDeviceInfo();
                String s;
                // A null runtime counts as the UNKNOWN platform. Browsers show plain Escape, while
                // every other platform shows Escape+Shift.
                if ((runtime != null ? runtime.platform : Platform.UNKNOWN).type == Platform2.BROWSER) {
                    s = IconLinkResolver.keyLink(KeyCode.ESCAPE, false);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(IconLinkResolver.keyLink(KeyCode.ESCAPE, false)).append("+");
                    s = builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
                }
                return s;
            }
            case 5: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.TAB, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            case 7: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.CONTROL_LEFT, false)).append("+");
                builder.append(IconLinkResolver.keyLink(KeyCode.C, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            default:
                return super.getKeyName();
        }
    }
}
