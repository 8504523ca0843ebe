package app.shortcuts;

/**
 * Combined keys of {@link KeyCode},
 * used e.g. to represent the ctrl key, no matter if
 * left or right.
 */
public enum ModifierKey {

    SHIFT(KeyCode.SHIFT_LEFT, KeyCode.SHIFT_RIGHT),
    CONTROL(KeyCode.CONTROL_LEFT, KeyCode.CONTROL_RIGHT),
    ALT(KeyCode.ALT_LEFT, KeyCode.ALT_RIGHT);

    /**
     * Cached once, so each fromKey call avoids copying the array from values().
     */
    public static final ModifierKey[] VALUES = values();

    public final KeyCode left;

    public final KeyCode right;

    /** The key that stands for the modifier in key rows and links: the left one. */
    public final KeyCode key;

    private ModifierKey(KeyCode pLeft, KeyCode pRight) {
        this.left = pLeft;
        this.right = pRight;
        this.key = pLeft;
    }

    /**
     * @param realKey The key to look up.
     * @return The modifier key or null if this key is not used by any modifier key.
     */
    public static ModifierKey fromKey(KeyCode realKey) {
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
