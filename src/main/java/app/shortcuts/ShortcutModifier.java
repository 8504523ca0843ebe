package app.shortcuts;

import app.ui3.MultiListener;

/**
 * Modifier used to change other shortcut keys. Can be currently any of
 * the following keys : CTRL, SHIFT, ALT.
 */
public enum ShortcutModifier {

    /**
     * Declaration order sets the priority used by findPressed.
     */
    MOD(ModifierKey.CONTROL),
    ADD(ModifierKey.SHIFT),
    SUB(ModifierKey.ALT);

    public final ModifierKey modifier;

    private ShortcutModifier(ModifierKey pModifier) {
        this.modifier = pModifier;
    }

    /**
     * Finds the first pressed modifier, checked in the order MOD, ADD, SUB.
     *
     * @param db The key alias store or null.
     * @param input The keyboard or touch input.
     * @return The pressed modifier or null.
     */
    public static ShortcutModifier findPressed(ShortcutStore db, MultiListener input) {
        ShortcutModifier result;
        ModifierKey realKey = MOD.modifier;
        // Checked in the order MOD, ADD, SUB, so only the first one held is reported: Ctrl beats
        // Shift, and Shift beats Alt. With a null db the keys are used without alias lookup.
        if (input.isEitherKeyDown(db != null ? db.resolveAlias(realKey) : realKey)) {
            result = MOD;
        } else {
            ModifierKey realKey2 = ADD.modifier;
            if (input.isEitherKeyDown(db != null ? db.resolveAlias(realKey2) : realKey2)) {
                result = ADD;
            } else if (input.isEitherKeyDown(db != null ? db.resolveAlias(SUB.modifier) : SUB.modifier)) {
                result = SUB;
            } else {
                // No modifier is held.
                result = null;
            }
        }
        return result;
    }
}
