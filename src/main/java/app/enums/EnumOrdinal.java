package app.enums;

/**
 * Kind codes that are stored as ints count from 1, with 0 meaning "none"; this maps such a code
 * to the ordinal of its enum constant.
 */
public final class EnumOrdinal {

    private EnumOrdinal() {
    }

    /**
     * Code 1 gives ordinal 0, code 2 ordinal 1, and so on. Code 0 (none) has no constant and gives
     * -1.
     */
    public static int of(int code) {
        return code - 1;
    }
}
