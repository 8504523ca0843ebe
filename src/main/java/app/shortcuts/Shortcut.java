/*
 * Describes a keyboard shortcut as an optional key plus Shift, Ctrl and Alt flags and a
 * description key, with subclasses supplying execute, and defines the application's shortcut
 * constants. Labels come in three forms: plain text from getLabelText, icon links joined by '+'
 * from getKeyName, and a markup label from getCachedLabel that is built once and kept in
 * cachedLabel. describe and describeKey add the description translated through
 * ActiveBundle.current for a given locale, and toString uses the current locale. ShortcutRegistry
 * registers a subset of these constants for listing.
 */
package app.shortcuts;

import app.i18n.ActiveBundle;
import icons.IconLinkResolver;
import app.ui13.GameBase;
import locale.AppLocale;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

/**
 * Represents a keyboard shortcut — key combination + action + NLS description.
 */
public abstract class Shortcut {

    /** The key of this shortcut, or null. */
    public final KeyCode key;

    /** Whether Ctrl modifier is required. */
    public final boolean ctrl;

    /** Whether Shift modifier is required. */
    public final boolean shift;

    /** Whether Alt modifier is required. */
    public final boolean alt;

    /** Description, translated through the active bundle when displayed. */
    public final String description;

    /** Cached formatted display string. Null until first call. */
    public CharSequence cachedLabel = null;

    /**
     * The parameter order is key, shift, ctrl, alt, description, so in the constants below the
     * first boolean is Shift: COPY_ALL passes true, true, false and means Shift+Ctrl with the key
     * from GameBase.keyFor(KeyCode.C).
     */
    public Shortcut(KeyCode key, boolean shift, boolean ctrl, boolean alt, String description) {
        this.key = key;
        this.shift = shift;
        this.ctrl = ctrl;
        this.alt = alt;
        this.description = description;
    }

    /** Execute this shortcut's action. */
    public abstract void execute();

    // ==================== Label Generation ====================

    /** Plain text label without icons. */
    public String getLabelText() {
        // Modifiers always appear in the fixed order Shift, Ctrl, Alt, each followed by '+'; with
        // shift and ctrl set and a key labelled "c", the text handed to StringUtils.toUpperString
        // is "Shift+Ctrl+c".
        StringBuilder sb = new StringBuilder();
        if (shift) sb.append("Shift+");
        if (ctrl) sb.append("Ctrl+");
        if (alt) sb.append("Alt+");
        // A null key, as in SCROLLING and FAST_SCROLLING, leaves only the modifier text, e.g.
        // "Shift+" for FAST_SCROLLING.
        if (key != null) sb.append(key.label);
        return StringUtils.toUpperString(sb.toString());
    }

    /**
     * Key chord built from key icon links, joined with '+'.
     */
    public String getKeyName() {
        // Modifiers are linked through their left key codes, the same key ModifierKey.key uses, so
        // the label never distinguishes a left from a right modifier.
        String header = "";
        if (shift) {
            header += IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false) + "+";
        }
        if (ctrl) {
            header += IconLinkResolver.keyLink(KeyCode.CONTROL_LEFT, false) + "+";
        }
        if (alt) {
            header += IconLinkResolver.keyLink(KeyCode.ALT_LEFT, false) + "+";
        }
        // The main key is appended with no trailing '+', giving link(Shift)+link(Ctrl)+link(key)
        // for COPY_ALL.
        return header + IconLinkResolver.keyLink(key, false);
    }

    /**
     * Key chord as formatted markup, cached after the first call.
     */
    public final CharSequence getCachedLabel() {
        // Built only while the field is null; setting cachedLabel back to null makes the next call
        // rebuild it, and a label that is never requested is never built.
        if (cachedLabel == null) {
            String header = "";
            // Unlike getKeyName, the links are concatenated with no '+' between them, and the
            // whole string then goes through MarkupFormatter.replaceTokens once.
            if (shift) {
                header += IconLinkResolver.keyLink(KeyCode.SHIFT_LEFT, false);
            }
            if (ctrl) {
                header += IconLinkResolver.keyLink(KeyCode.CONTROL_LEFT, false);
            }
            if (alt) {
                header += IconLinkResolver.keyLink(KeyCode.ALT_LEFT, false);
            }
            header += IconLinkResolver.keyLink(key, false);
            cachedLabel = MarkupFormatter.replaceTokens(header);
        }
        return cachedLabel;
    }

    /** Key chord with icons plus the translated description. */
    public final String describeKey(AppLocale locale) {
        // Pairs the icon chord from getKeyName with the description looked up for the given locale
        // in ActiveBundle.current, separated by ": ".
        return getKeyName() + ": " + ActiveBundle.current.nls(locale, description);
    }

    // ==================== Info ====================

    /** Plain keys + translated description, as listed by {@link ShortcutRegistry}. */
    public final String describe(AppLocale locale) {
        // Same pattern as describeKey but with the plain getLabelText chord;
        // ShortcutRegistry.describeAll prints this text once per shown entry.
        return getLabelText() + ": " + ActiveBundle.current.nls(locale, description);
    }

    @Override
    public final String toString() {
        // Uses AppLocale.getCurrent(), so the text follows whichever locale is current at the
        // moment of the call.
        return describe(AppLocale.getCurrent());
    }


    // ====================================================================
    // REGULAR SHORTCUTS
    // ====================================================================

    public static final ShortcutAction SCROLLING = new ShortcutAction(null, false, false, false, "KeyScrollingETC[i18n]: Scrolling.", 10);
    /**
     * Second argument true means Shift with no key, so the plain label text is "Shift+" before
     * StringUtils.toUpperString.
     */
    public static final ShortcutAction FAST_SCROLLING = new ShortcutAction(null, true, false, false, "KeyFastScrollingETC[i18n]: Fast scrolling.", 21);
    public static final MiscShortcut PAGE_SCROLLING = new MiscShortcut(null, true, false, false, "KeyPageScrollingETC[i18n]: Page scrolling.", 1);
    public static final MiscShortcut ESCAPE = new MiscShortcut(KeyCode.ESCAPE, false, false, false, "KeyEscapeETC[i18n]: Deselect, close dialog/popup, go back.", 2);
    /**
     * Same key as ESCAPE, told apart only by the Shift flag: one object stands for plain Escape,
     * this one for Shift+Escape.
     */
    public static final MiscShortcut ESCAPE_SHIFT = new MiscShortcut(KeyCode.ESCAPE, true, false, false, "KeyEscapeShiftETC[i18n]: Enter/Exit fullscreen mode.", 3);
    public static final MiscShortcut TAB = new MiscShortcut(KeyCode.TAB, false, false, false, "KeyTabETC[i18n]: Next input.", 4);
    public static final MiscShortcut TAB_SHIFT = new MiscShortcut(KeyCode.TAB, true, false, false, "KeyTabShiftETC[i18n]: Previous input.", 5);
    /**
     * Letter keys go through GameBase.keyFor. Escape, Tab, Camera and the function keys are passed
     * as they are.
     */
    public static final MiscShortcut COPY = new MiscShortcut(GameBase.keyFor(KeyCode.C), false, true, false, "KeyCopyETC[i18n]: Copy.", 6);
    public static final MiscShortcut COPY_ALL = new MiscShortcut(GameBase.keyFor(KeyCode.C), true, true, false, "KeyCopyAllETC[i18n]: Copy All.", 7);

    public static final ShortcutAction PASTE = new ShortcutAction(GameBase.keyFor(KeyCode.V), false, true, false, "KeyPasteETC[i18n]: Paste.", 0);
    public static final ShortcutAction CUT = new ShortcutAction(GameBase.keyFor(KeyCode.X), false, true, false, "KeyCutETC[i18n]: Cut.", 1);
    public static final ShortcutAction SELECT_ALL = new ShortcutAction(GameBase.keyFor(KeyCode.A), false, true, false, "KeySelectAllETC[i18n]: Select All.", 2);
    public static final ShortcutAction UNDO = new ShortcutAction(GameBase.keyFor(KeyCode.Z), false, true, false, "KeyUndoETC[i18n]: Undo.", 3);
    /**
     * Differs from UNDO only by the Shift flag, giving Shift+Ctrl with the Z key.
     */
    public static final ShortcutAction REDO = new ShortcutAction(GameBase.keyFor(KeyCode.Z), true, true, false, "KeyRedoETC[i18n]: Redo.", 4);
    public static final ShortcutAction SAVE_FILE = new ShortcutAction(GameBase.keyFor(KeyCode.S), false, true, false, "KeySaveFileETC[i18n]: Save file.", 5);
    public static final ShortcutAction ZOOM_IN = new ShortcutAction(GameBase.keyFor(KeyCode.I), false, false, false, "KeyZoomInETC[i18n]: Zoom in.", 6);
    public static final ShortcutAction ZOOM_OUT = new ShortcutAction(GameBase.keyFor(KeyCode.O), false, false, false, "KeyZoomOutETC[i18n]: Zoom out.", 7);
    public static final ShortcutAction ZOOM_RESET = new ShortcutAction(GameBase.keyFor(KeyCode.P), false, false, false, "KeyZoomResetETC[i18n]: Reset zoom.", 8);
    public static final ShortcutAction ZOOM_MIN = new ShortcutAction(GameBase.keyFor(KeyCode.K), false, false, false, "KeyZoomMinETC[i18n]: Min. zoom.", 9);
    public static final ShortcutAction ZOOM_MIN_2X = new ShortcutAction(GameBase.keyFor(KeyCode.K), false, false, false, "Key2xZoomMinETC[i18n]: 2x Min. zoom.", 11);
    public static final ShortcutAction ZOOM_MAX = new ShortcutAction(GameBase.keyFor(KeyCode.L), false, false, false, "KeyZoomMaxETC[i18n]: Max. zoom.", 12);
    public static final ShortcutAction ZOOM_MAX_2X = new ShortcutAction(GameBase.keyFor(KeyCode.L), false, false, false, "Key2xZoomMaxETC[i18n]: 2x Max. zoom.", 13);

    public static final ShortcutAction CHAT = new ShortcutAction(GameBase.keyFor(KeyCode.ENTER), false, false, false, "KeyChatETC[i18n]: Chat.", 14);
    /**
     * Shift plus the Enter key from GameBase.keyFor, next to plain Enter for CHAT.
     */
    public static final ShortcutAction TEAM_CHAT = new ShortcutAction(GameBase.keyFor(KeyCode.ENTER), true, false, false, "KeyTeamChatETC[i18n]: Team Chat.", 15);

    /**
     * SCREENSHOT_F1 below reuses this description on Alt+F1.
     */
    public static final ShortcutAction SCREENSHOT = new ShortcutAction(KeyCode.CAMERA, false, false, false, "KeyScreenshotETC[i18n]: Takes a screenshot (PNG, uncompressed).", 16);

    // ====================================================================
    // FUNCTION KEYS (used by ShortcutRegistry)
    // ====================================================================

    public static final ShortcutAction SCREENSHOT_F1 = new ShortcutAction(KeyCode.F1, false, false, true, "KeyScreenshotETC[i18n]: Takes a screenshot (PNG, uncompressed).", 17);
    /**
     * In this block the last boolean, alt, is true for every constant, so each function key here
     * needs Alt, e.g. Alt+F2 for RECORD_GIF.
     */
    public static final ShortcutAction RECORD_GIF = new ShortcutAction(KeyCode.F2, false, false, true, "KeyRecordETC[i18n]: Record animation for mouse position (GIF).", 18);
    public static final ShortcutAction CLOSE_APP = new ShortcutAction(KeyCode.F4, false, false, true, "Close application (system action).", 19);
    public static final ShortcutAction SWAP_FONT_HINTING = new ShortcutAction(KeyCode.F5, false, false, true, "Swap font hinting default/OFF.", 20);
    public static final ShortcutAction SWAP_ORIENTATION = new ShortcutAction(KeyCode.F6, false, false, true, "Swap between min landscape & portrait.", 22);
    /**
     * Shift+Alt+F6, told apart from SWAP_ORIENTATION on Alt+F6 only by Shift.
     */
    public static final ShortcutAction WINDOW_SIZE = new ShortcutAction(KeyCode.F6, true, false, true, "Change window size.", 23);
    public static final ShortcutAction REDUCE_MEMORY = new ShortcutAction(KeyCode.F7, false, false, true, "Reduce memory consumption.", 24);
    public static final ShortcutAction SUBMIT_LOGS = new ShortcutAction(KeyCode.F8, false, false, true, "KeySubmitLogsETC[i18n]: Submit log files to developer.", 25);
    public static final ShortcutAction SOFTWARE_INFO = new ShortcutAction(KeyCode.F9, false, false, true, "Open software info in editor.", 26);
    public static final ShortcutAction SYSTEM_INFO = new ShortcutAction(KeyCode.F10, false, false, true, "Open system info and stats in editor.", 27);
    public static final ShortcutAction SAVE_ATLASES = new ShortcutAction(KeyCode.F11, false, false, true, "Save images & atlases to temp.", 28);
    /**
     * Alt+F12; TOUCH_MODE below uses the same key with Shift added.
     */
    public static final ShortcutAction TEST_INSETS = new ShortcutAction(KeyCode.F12, false, false, true, "Test context insets.", 29);

    // ====================================================================
    // TOUCH MODE
    // ====================================================================

    public static final MiscShortcut TOUCH_MODE = new MiscShortcut(KeyCode.F12, true, false, true, "Turn ON/OFF Touch-Mode.", 0);
}
