package app.shortcuts;

/**
 * Combined keys of {@link Key},
 * used e.g. to represent the ctrl key, no matter if
 * left or right.
 */
public enum ModifierKey {

    SHIFT(Key.SHIFT_LEFT, Key.SHIFT_RIGHT),
    CONTROL(Key.CONTROL_LEFT, Key.CONTROL_RIGHT),
    ALT(Key.ALT_LEFT, Key.ALT_RIGHT);

    /**
     * Cached once, so each fromKey call avoids copying the array from values().
     */
    public static final ModifierKey[] VALUES = values();

    public final Key left;

    public final Key right;

    private ModifierKey(Key pLeft, Key pRight) {
        this.left = pLeft;
        this.right = pRight;
    }

    /**
     * @param realKey The key to look up.
     * @return The modifier key or null if this key is not used by any modifier key.
     */
    public static ModifierKey fromKey(Key realKey) {
        ModifierKey mod;
        for (int i = 0; i < VALUES.length; i++) {
            mod = VALUES[i];
            // A key matches on either side, so SHIFT_LEFT and SHIFT_RIGHT both give SHIFT. Any key
            // that is not a modifier gives null.
            if (mod.left == realKey || mod.right == realKey) {
                return mod;
            }
        }
        return null;
    }
}
