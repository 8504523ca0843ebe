/*
 * Maps numeric action codes to developer actions run from keyboard shortcuts, and to the label and
 * icon text shown for those shortcuts. execute() switches on the final action field: many codes do
 * nothing, while others save screenshots, start a render task writing a GIF-named file at the
 * pointer, toggle font hinting, swap or cycle window sizes, request garbage collection, dispatch
 * startup or background jobs, or load every locale into a LanguageListLogger report. The
 * window-size actions read the current DisplayController from AbstractFontRenderer and cast it to
 * DisplayScaler for its base size. getLabelText() and getKeyName() replace the inherited text only
 * for selected codes and defer to Shortcut otherwise.
 */
package app.shortcuts;

import app.ui2.BackgroundJob;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import app.editor.AbstractFontRenderer;

import app.state.GameRegistry;

import app.daemon.ComponentProvider;

import app.mail.SaveCallback;

import app.collect.ObjectList;

import app.ui13.GameBase;

import app.resource.ResourceManager;

import app.vfs.LocationType;

import app.vfs.VfsFile;

import app.async.Runner;

import app.net2.AbstractFileHandle;

import app.system.BuildInfo;

import app.release.ReleaseInfoWriter;

import app.info.AppUtils;

import app.time.DateTime;

import app.boot.StartupTask2;

import app.i18n.Localizer;

import app.atlas.GlTexture;

import app.atlas.ManagedRegion;

import app.pixel.DisplayController;

import app.pixel.ScreenSize;

import app.backend2.DisplayScaler;

import app.gameui.GameHudView;

import app.hud.HtmlScrollBar;

import app.input.MouseDevice;

import app.android.MouseHandler;

import app.math.Point2i;

import app.render2.RenderTask;

import icons.IconLinkResolver;

/**
 * Action-type shortcut that executes a callback.
 */
public final class ShortcutAction extends Shortcut {
    /** Action code identifying which callback to execute. */
    public final int action;

    /**
     * Creates an action-type shortcut.
     *
     * @param key the key code that triggers this shortcut
     * @param shift whether Shift is a required modifier
     * @param ctrl whether Control or Meta is a required modifier
     * @param alt whether Alt is a required modifier
     * @param keyDesc human-readable label for the key combination
     * @param action the action code to execute
     */
    public ShortcutAction(KeyCode key, boolean shift, boolean ctrl, boolean alt, String keyDesc, int action) {
        super(key, shift, ctrl, alt, keyDesc);
        this.action = action;
    }

    /**
     * Executes the callback associated with this shortcut's action code.
     */
    @Override
    public final void execute() {
        // Codes 0 through 15 return at once; 19 also returns and 21 breaks, which has the same
        // effect because nothing follows the switch.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return;
            // An exception from saving or from showing the message is logged as severe instead of
            // reaching the key handler; the message appears only when a registry context exists
            // and reports itself active.
            case 16:
                try {
                    AbstractFontRenderer.saveScreenshot();

                    ComponentProvider rec = GameRegistry.context;
                    if (rec != null && rec.isActive()) {
                        rec.getPanel().showMessage(GameBase.translate("ScreenshotTaken[i18n]: Screenshot Taken"));
                    }
                    return;
                } catch (Exception e) {
                    Diagnostics.logSevere("Error recording PNG.", e);
                    return;
                }
            // Runs the execute() of the SCREENSHOT shortcut held by the parent class.
            case 17:
                SCREENSHOT.execute();

                return;
            case 18: {
                // This SaveCallback is the app.mail class, not the three-argument one in this
                // package; it is handed to the RenderTask below.
                SaveCallback cb = new SaveCallback(1);

                MouseDevice key = AbstractFontRenderer.getConfig();

                // With no mouse device configured, no folder is resolved and nothing is
                // registered.
                if (key != null) {
                    ResourceManager app = ConfigReport.getApp();
                    AbstractFileHandle recFile = app.createResource(LocationType.STORE_HOME, "rec/");

                    // The mouse device is the platform's MouseHandler; the recording is centred on
                    // its last pointer position.
                    Point2i point = new Point2i(((MouseHandler) key).mouseX, ((MouseHandler) key).mouseY);
                    int x = point.x;
                    int y = point.y;

                    BuildInfo info = ConfigReport.getApp().loader;
                    StringBuilder sb = new StringBuilder();
                    ReleaseInfoWriter settings = AppUtils.gameSettings;
                    String appName;
                    // The name prefix prefers the release settings' identifier, then the loader's
                    // appMode, and falls back to the literal app when both are missing.
                    if (settings != null) {
                        appName = settings.info.identifier.text;
                    } else {
                        appName = info.appMode;
                        if (appName == null) {
                            appName = "app";
                        }
                    }
                    // For name app and a first build part of 3 this gives
                    // app_v3_d{date}_n{time}_c480x320_t4000, with the date and time taken from the
                    // local clock.
                    String title = sb.append(appName).append("_v").append(info.build.parts[0]).append("_d")
                            .append(DateTime.now().formatLocal("{yyyy}{MM}{dd}_n{hh}{mm}{ss}")).append("_c480x320_t4000").toString();

                    // capture a 480x320 region offset from the given point
                    int xstart = x - 240;

                    // The file sits in the rec/ folder of the STORE_HOME location and is named
                    // ani_ plus the title plus .gif.
                    VfsFile file = recFile.resolve("ani_" + title + ".gif");

                    DisplayController display = AbstractFontRenderer.getCurrentStyle();
                    LocationType locType = ((AbstractFileHandle) file).fileType;
                    // The start corner is the pointer minus half of 480 by 320, so a pointer at
                    // (500, 400) gives a start of (260, 240).
                    RenderTask task = new RenderTask(display, xstart, y - 160, file, cb);

                    // The task is registered under the file's own location type, read by casting
                    // the VfsFile back to AbstractFileHandle.
                    ConfigReport.getApp().registerFile(locType, task);
                }

                return;
            }
            case 19:
                return;
            case 20: {
                boolean hintEnabled = GameBase.hintingEnabled;

                // Flips the global flag; the log prints default when hinting is now on and OFF
                // when it is now off.
                hintEnabled = !hintEnabled;
                GameBase.hintingEnabled = hintEnabled;
                Diagnostics.logInfo("Hinting Default: " + (hintEnabled ? "default" : "OFF"));

                return;
            }
            case 21:
                break;
            case 22: {
                // last stays null when there is no display or when its base size matches no entry
                // of ScreenSize.ALL_SIZES.
                ScreenSize last = null;

                try {
                    DisplayController display = AbstractFontRenderer.getCurrentStyle();
                    if (display != null) {
                        DisplayScaler scaler = (DisplayScaler) display;
                        int vpw = scaler.baseWidth;
                        int vph = scaler.baseHeight;

                        for (int i = 0; i < ScreenSize.ALL_SIZES.length; i++) {
                            ScreenSize candidate = ScreenSize.ALL_SIZES[i];
                            if (vpw == candidate.pc_wd && vph == candidate.pc_hg) {
                                last = candidate;
                                break;
                            }
                        }
                    }

                    // toggle between the 800x480 and 520x820 sizes
                    ScreenSize next;
                    // An unmatched size goes to 520x820; a matched size goes to 800x480 unless it
                    // already is 800x480, so repeated presses alternate between the two, and any
                    // other matched size also lands on 800x480.
                    if (last == null) {
                        next = ScreenSize.SIZE_520x820;
                    } else {
                        next = ScreenSize.SIZE_800X480;
                        if (last.equals(next)) {
                            next = ScreenSize.SIZE_520x820;
                        }
                    }

                    display.enterWindow(next.pc_wd, next.pc_hg, -1, -1);
                    Diagnostics.logInfo("Window swap: " + next);
                } catch (Exception e) {
                    Diagnostics.logSevere("Error swapping window size.", e);
                }

                break;
            }
            case 23: {
                ScreenSize last = null;

                try {
                    DisplayController renderer = AbstractFontRenderer.getCurrentStyle();
                    int vpw = ((DisplayScaler) renderer).baseWidth;
                    int vph = ((DisplayScaler) renderer).baseHeight;

                    ScreenSize[] sizes = ScreenSize.ALL_SIZES;
                    for (int i = 0; i < sizes.length; i++) {
                        ScreenSize candidate = sizes[i];
                        if (vpw == candidate.pc_wd && vph == candidate.pc_hg) {
                            last = candidate;
                            break;
                        }
                    }

                    // Steps forward through ALL_SIZES using the match's ordinal plus one, wrapped
                    // by the array length, and starts at the first entry when nothing matches;
                    // with five sizes and a match of ordinal 4, (4 + 1) % 5 picks sizes[0].
                    ScreenSize next = last == null ? sizes[0] : sizes[(last.ordinal() + 1) % sizes.length];

                    renderer.enterWindow(next.pc_wd, next.pc_hg, -1, -1);

                    Diagnostics.logInfo("Window size: " + next);
                    // The translated notice carries the new size's description and goes to the HUD
                    // overlay; a failure here is caught and logged the same way as a failed
                    // resize.
                    HtmlScrollBar hud = GameBase.hud;
                    String label = GameBase.formatTranslated("ResizedX[i18n]: Resized: {0}", next.describe());

                    GameHudView editor = hud.overlay;
                    editor.showNotice(label);

                    return;
                } catch (Exception e) {
                    Diagnostics.logSevere("Error changing window size.", e);
                }

                return;
            }
            case 24:
                // System.gc() only asks the JVM to collect, so the log line is written whether or
                // not a collection takes place.
                System.gc();
                Diagnostics.logInfo("System.gc(): executed!");

                return;
            case 25:
                Diagnostics.logInfo("CrashReport.pop() called.");

                // Dispatches a StartupTask2 with code 3 after the log line.
                ConfigReport.dispatch(new StartupTask2(3));

                return;
            case 26:
                // The localizer covering all languages arrives asynchronously; LanguageListLogger
                // then activates it and shares the per-locale report.
                Localizer.loadDefaultLocalized(new LanguageListLogger());

                return;
            case 27:
                Diagnostics.logDebug("Missing glyph detector not installed.");

                return;
            case 28: {
                Runner.run();
                // The array is sized from the texture count at this moment, while the loop
                // re-reads the list on each pass.
                ManagedRegion[] array = new ManagedRegion[GlTexture.allTextures.size];

                for (int j = 0; ; j = j + 1) {
                    ObjectList textures = GlTexture.allTextures;
                    if (j >= textures.size) {
                        break;
                    }
                    GlTexture texture = (GlTexture) textures.get(j);

                    // Each region covers its whole texture, from (0, 0) across glWidth by
                    // glHeight.
                    array[j] = new ManagedRegion(texture, 0, 0, texture.glWidth, texture.glHeight);
                }

                // Three single-element int arrays, each starting at zero, go to the background job
                // together with the regions and the constant 1.
                int[] pos = {0};
                int[] size = {0};
                int[] count = {0};

                ConfigReport.dispatch(new BackgroundJob(pos, array, size, count, 1));

                return;
            }
            default:
                return;
        }
    }

    @Override
    public String getLabelText() {
        // Only codes 10, 14, 15, 21 and 23 get fixed plain-text labels; every other code uses the
        // label built by Shortcut.
        switch (action) {
            case 10:
                return "ASDW/\u25c4\u25ba";
            case 14:
                return "ENTER";
            case 15:
                return "SHIFT+ENTER";
            case 21:
                return "ASDW/\u25c4\u25ba + SHIFT";
            case 23:
                return "ALT+F6+SHIFT";
            default:
                return super.getLabelText();
        }
    }

    @Override
    public String getKeyName() {
        // Icon links are joined with + for keys pressed together and / between alternative
        // combinations; codes not listed use the inherited name.
        switch (action) {
            // Shows two alternatives: Ctrl+Z+Shift, or Ctrl+Y.
            case 4: {
                StringBuilder builder = new StringBuilder();
                KeyCode control = KeyCode.CONTROL_LEFT;
                builder.append(IconLinkResolver.keyLink(control, false)).append("+");
                builder.append(IconLinkResolver.keyLink(KeyCode.Z, false)).append("+");
                builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).append("/");
                builder.append(IconLinkResolver.keyLink(control, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.Y, false)).toString();
            }
            case 10: {
                // The letter keys go through GameBase.mapKey so their icons follow the current key
                // mapping, while the arrow keys are always shown as themselves.
                KeyCode left = GameBase.mapKey(KeyCode.A);
                return IconLinkResolver.keyLink(left, false) + IconLinkResolver.keyLink(GameBase.mapKey(KeyCode.S), false)
                        + IconLinkResolver.keyLink(GameBase.mapKey(KeyCode.D), false)
                        + IconLinkResolver.keyLink(GameBase.mapKey(KeyCode.W), false) + "/"
                        + IconLinkResolver.keyLink(KeyCode.ARROW_LEFT, false)
                        + IconLinkResolver.keyLink(KeyCode.ARROW_RIGHT, false)
                        + IconLinkResolver.keyLink(KeyCode.ARROW_UP, false)
                        + IconLinkResolver.keyLink(KeyCode.ARROW_DOWN, false);
            }
            case 11: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.K, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            case 13: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.L, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            case 14:
                return IconLinkResolver.keyLink(KeyCode.ENTER, false);
            case 15: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.ENTER, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            // The same mapped letters and arrows as case 10, with Shift appended after the arrows.
            case 21: {
                StringBuilder builder = new StringBuilder();
                KeyCode left = GameBase.mapKey(KeyCode.A);
                builder.append(IconLinkResolver.keyLink(left, false));
                builder.append(IconLinkResolver.keyLink(GameBase.mapKey(KeyCode.S), false));
                builder.append(IconLinkResolver.keyLink(GameBase.mapKey(KeyCode.D), false));
                builder.append(IconLinkResolver.keyLink(GameBase.mapKey(KeyCode.W), false));
                builder.append("/");
                builder.append(IconLinkResolver.keyLink(KeyCode.ARROW_LEFT, false));
                builder.append(IconLinkResolver.keyLink(KeyCode.ARROW_RIGHT, false));
                builder.append(IconLinkResolver.keyLink(KeyCode.ARROW_UP, false));
                builder.append(IconLinkResolver.keyLink(KeyCode.ARROW_DOWN, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            // Gives the icon form of the ALT+F6+SHIFT text label returned for this code.
            case 23: {
                StringBuilder builder = new StringBuilder();
                builder.append(IconLinkResolver.keyLink(KeyCode.ALT_LEFT, false)).append("+");
                builder.append(IconLinkResolver.keyLink(KeyCode.F6, false)).append("+");
                return builder.append(IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false)).toString();
            }
            default:
                return super.getKeyName();
        }
    }
}
