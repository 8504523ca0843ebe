/*
 * Holds one registry, built in the static initializer, that lists shortcuts for display. register
 * appends a shortcut and its show flag to two parallel lists in one step, and describeAll walks
 * them by index, printing only flagged entries in registration order.
 */
package app.shortcuts;

import app.collect.ObjectList;
import locale.AppLocale;
import text.markup.StringUtils;

/**
 * Registry of all global shortcuts. Singleton pattern.
 *
 * <p>Shortcuts registered with {@code show=true} are listed by
 * {@link #describeAll(AppLocale, int)}.
 *
 */
public final class ShortcutRegistry {

    public static final ShortcutRegistry INSTANCE;

    /**
     * Index i here and in showFlags refers to the same registration, since register adds to both
     * together.
     */
    public final ObjectList shortcuts = new ObjectList(16, true);
    public final ObjectList showFlags = new ObjectList(16, true);

    /**
     * Nothing checks for duplicates, so registering a shortcut twice lists it twice.
     */
    public final void register(Shortcut shortcut, boolean show) {
        this.shortcuts.add((Object) shortcut);
        this.showFlags.add((Object)(show ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * Format all shortcuts for display.
     *
     * @param locale app locale
     * @param indent number of leading spaces per line
     * @return multi-line string with all shown shortcuts
     */
    public String describeAll(AppLocale locale, int indent) {
        // Shown entries are joined with "\n" only between them, each prefixed by indent spaces:
        // indent 2 with entries A and B gives "  A\n  B"; none shown gives "".
        String result = "";
        for (int i = 0; i < this.shortcuts.size; i++) {
            Boolean show = (Boolean) this.showFlags.get(i);
            if (show.booleanValue()) {
                if (result.length() > 0) {
                    result += "\n";
                }
                result += StringUtils.repeatChar(' ', indent)
                        + ((Shortcut) this.shortcuts.get(i)).describe(locale);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return describeAll(AppLocale.getCurrent(), 0);
    }

    static {
        // Of the sixteen registrations, ESCAPE, ESCAPE_SHIFT and SCREENSHOT are hidden, leaving
        // thirteen lines in describeAll.
        ShortcutRegistry reg = new ShortcutRegistry();
        reg.register(Shortcut.ESCAPE, false);
        reg.register(Shortcut.ESCAPE_SHIFT, false);
        reg.register(Shortcut.SCREENSHOT_F1, true);
        reg.register(Shortcut.RECORD_GIF, true);
        reg.register(Shortcut.CLOSE_APP, true);
        reg.register(Shortcut.SWAP_FONT_HINTING, true);
        reg.register(Shortcut.SWAP_ORIENTATION, true);
        reg.register(Shortcut.WINDOW_SIZE, true);
        reg.register(Shortcut.REDUCE_MEMORY, true);
        reg.register(Shortcut.SUBMIT_LOGS, true);
        reg.register(Shortcut.SOFTWARE_INFO, true);
        reg.register(Shortcut.SYSTEM_INFO, true);
        reg.register(Shortcut.SAVE_ATLASES, true);
        reg.register(Shortcut.TEST_INSETS, true);
        reg.register(Shortcut.TOUCH_MODE, true);
        reg.register(Shortcut.SCREENSHOT, false);
        INSTANCE = reg;
    }
}
