package app.shortcuts;

import app.ui3.MultiListener;
import com.badlogic.gdx.Input.Keys;

/**
 * The keys of the keyboard, each with its libGDX key code, the character it types and its label.
 * Keys that only the on-screen keyboard has get codes above libGDX's range. Ordinals count: the
 * letters start at 2, the digits at 28 and F1 to F24 at 92 (key tables index from those).
 */
public enum KeyCode {

    UNKNOWN(Keys.UNKNOWN, '\0', "Unknown"),
    ANY_KEY(Keys.ANY_KEY, '\0', "Any Key"),
    A(Keys.A, 'a', "A"),
    B(Keys.B, 'b', "B"),
    C(Keys.C, 'c', "C"),
    D(Keys.D, 'd', "D"),
    E(Keys.E, 'e', "E"),
    F(Keys.F, 'f', "F"),
    G(Keys.G, 'g', "G"),
    H(Keys.H, 'h', "H"),
    I(Keys.I, 'i', "I"),
    J(Keys.J, 'j', "J"),
    K(Keys.K, 'k', "K"),
    L(Keys.L, 'l', "L"),
    M(Keys.M, 'm', "M"),
    N(Keys.N, 'n', "N"),
    O(Keys.O, 'o', "O"),
    P(Keys.P, 'p', "P"),
    Q(Keys.Q, 'q', "Q"),
    R(Keys.R, 'r', "R"),
    S(Keys.S, 's', "S"),
    T(Keys.T, 't', "T"),
    U(Keys.U, 'u', "U"),
    V(Keys.V, 'v', "V"),
    W(Keys.W, 'w', "W"),
    X(Keys.X, 'x', "X"),
    Y(Keys.Y, 'y', "Y"),
    Z(Keys.Z, 'z', "Z"),
    N0(Keys.NUM_0, '0', "0"),
    N1(Keys.NUM_1, '1', "1"),
    N2(Keys.NUM_2, '2', "2"),
    N3(Keys.NUM_3, '3', "3"),
    N4(Keys.NUM_4, '4', "4"),
    N5(Keys.NUM_5, '5', "5"),
    N6(Keys.NUM_6, '6', "6"),
    N7(Keys.NUM_7, '7', "7"),
    N8(Keys.NUM_8, '8', "8"),
    N9(Keys.NUM_9, '9', "9"),
    SPACE(Keys.SPACE, ' ', "Space"),
    EXCLAMATION(256, '!', "!"),
    DOUBLE_QUOTE(257, '"', "\""),
    POUND(Keys.POUND, '#', "#"),
    DOLLAR(258, '$', "$"),
    PERCENT(259, '%', "%"),
    AMPERSAND(260, '&', "&"),
    QUOTE(Keys.APOSTROPHE, '\'', "'"),
    LEFT_PAREN(Keys.NUMPAD_LEFT_PAREN, '(', "("),
    RIGHT_PAREN(Keys.NUMPAD_RIGHT_PAREN, ')', ")"),
    STAR(Keys.STAR, '*', "*"),
    PLUS(Keys.PLUS, '+', "+"),
    COMMA(Keys.COMMA, ',', ","),
    MINUS(Keys.MINUS, '-', "-"),
    PERIOD(Keys.PERIOD, '.', "."),
    SLASH(Keys.SLASH, '/', "/"),
    COLON(Keys.COLON, ':', ":"),
    SEMICOLON(Keys.SEMICOLON, ';', ";"),
    LESS(261, '<', "<"),
    EQUAL(Keys.EQUALS, '=', "="),
    GREATER(262, '>', ">"),
    QUESTION_MARK(263, '?', "?"),
    AT_MARK(Keys.AT, '@', "@"),
    LEFT_BRACKET(Keys.LEFT_BRACKET, '[', "["),
    BACKSLASH(Keys.BACKSLASH, '\\', "\\"),
    RIGHT_BRACKET(Keys.RIGHT_BRACKET, ']', "]"),
    UNDERSCORE(264, '_', "_"),
    GRAVE(Keys.GRAVE, '`', "`"),
    LEFT_CURLY(265, '{', "{"),
    VERTICAL_BAR(266, '|', "|"),
    RIGHT_CURLY(267, '}', "}"),
    TILDE(268, '~', "~"),
    APOSTROPHE(269, '\u00b4', "\u00b4"),
    TAB(Keys.TAB, '\t', "Tab"),
    ESCAPE(Keys.ESCAPE, '\0', "Esc"),
    SHIFT_LEFT(Keys.SHIFT_LEFT, '\0', "Shift"),
    SHIFT_RIGHT(Keys.SHIFT_RIGHT, '\0', "R-Shift"),
    CONTROL_LEFT(Keys.CONTROL_LEFT, '\0', "Ctrl"),
    CONTROL_RIGHT(Keys.CONTROL_RIGHT, '\0', "R-Ctrl"),
    ALT_LEFT(Keys.ALT_LEFT, '\0', "Alt"),
    ALT_RIGHT(Keys.ALT_RIGHT, '\0', "R-Alt"),
    CAPS_LOCK(Keys.CAPS_LOCK, '\0', "Caps Lock"),
    HOME(Keys.HOME, '\0', "Home"),
    END(Keys.END, '\0', "End"),
    PAGE_UP(Keys.PAGE_UP, '\0', "Page Up"),
    PAGE_DOWN(Keys.PAGE_DOWN, '\0', "Page Down"),
    ENTER(Keys.ENTER, '\n', "Enter"),
    DELETE(Keys.FORWARD_DEL, '\u007f', "Delete"),
    BACK_SPACE(Keys.DEL, '\b', "Backspace"),
    ARROW_LEFT(Keys.LEFT, '\0', "Left"),
    ARROW_RIGHT(Keys.RIGHT, '\0', "Right"),
    UP(Keys.UP, '\0', "Up"),
    DOWN(Keys.DOWN, '\0', "Down"),
    INSERT(Keys.INSERT, '\0', "Insert"),
    F1(Keys.F1, '\0', "F1"),
    F2(Keys.F2, '\0', "F2"),
    F3(Keys.F3, '\0', "F3"),
    F4(Keys.F4, '\0', "F4"),
    F5(Keys.F5, '\0', "F5"),
    F6(Keys.F6, '\0', "F6"),
    F7(Keys.F7, '\0', "F7"),
    F8(Keys.F8, '\0', "F8"),
    F9(Keys.F9, '\0', "F9"),
    F10(Keys.F10, '\0', "F10"),
    F11(Keys.F11, '\0', "F11"),
    F12(Keys.F12, '\0', "F12"),
    F13(Keys.F13, '\0', "F13"),
    F14(Keys.F14, '\0', "F14"),
    F15(Keys.F15, '\0', "F15"),
    F16(Keys.F16, '\0', "F16"),
    F17(Keys.F17, '\0', "F17"),
    F18(Keys.F18, '\0', "F18"),
    F19(Keys.F19, '\0', "F19"),
    F20(Keys.F20, '\0', "F20"),
    F21(Keys.F21, '\0', "F21"),
    F22(Keys.F22, '\0', "F22"),
    F23(Keys.F23, '\0', "F23"),
    F24(Keys.F24, '\0', "F24"),
    NUMPAD_ENTER(Keys.NUMPAD_ENTER, '\n', "Enter"),
    PAUSE(Keys.PAUSE, '\0', "Pause"),
    CAMERA(Keys.CAMERA, '\0', "Camera"),
    BACK(Keys.BACK, '\0', "Back");

    /** Other names of keys that callers use. */
    public static final KeyCode ARROW_UP = UP;
    public static final KeyCode ARROW_DOWN = DOWN;
    public static final KeyCode BACKSPACE = BACK_SPACE;

    /** Zoom keys; the same keys as the zoom shortcuts of {@link Shortcut}. */
    public static final KeyCode ZOOM_IN = I;
    public static final KeyCode ZOOM_OUT = O;
    public static final KeyCode ZOOM_DEFAULT = P;
    public static final KeyCode ZOOM_MIN = K;
    public static final KeyCode ZOOM_MAX = L;

    /** All keys in ordinal order, cached once; the other names are the same table. */
    public static final KeyCode[] VALUES = values();
    public static final KeyCode[] ALL = VALUES;
    public static final KeyCode[] ALL_KEYS = VALUES;
    public static final KeyCode[] keys = VALUES;
    public static final KeyCode[] keysByIndex = VALUES;
    public static final KeyCode[] actionTable = VALUES;

    /** The last key that the on-screen keyboard sent, or null. */
    public static KeyCode lastDispatched;

    /** The libGDX key code (Input.Keys), or a code above its range. */
    public final int code;

    /** The character this key types (lower case for letters), or 0 for none. */
    public final char character;

    /** Same as {@link #character}; the on-screen keyboard's name for it. */
    public final char symbol;

    /** Display name, e.g. "A", "Shift" or "F1". */
    public final String label;

    /** Whether the key types a visible character (letters, digits, punctuation and space). */
    public final boolean printable;

    /**
     * Whether a focused text field keeps the key when nothing handled it (it types there), so it
     * does not reach the shortcuts; the same as {@link #printable}.
     */
    public final boolean bubbles;

    private KeyCode(int code, char character, String label) {
        this.code = code;
        this.character = character;
        this.symbol = character;
        this.label = label;
        this.printable = character >= ' ' && character != '\u007f';
        this.bubbles = this.printable;
    }

    /** The character typed, upper case for letters when shifted. */
    public final char characterFor(boolean shifted) {
        return shifted ? Character.toUpperCase(this.character) : this.character;
    }

    /** The character typed without shift. */
    public final char defaultCharacter() {
        return this.character;
    }

    /**
     * @return The key with the given code or null if there is none.
     */
    public static KeyCode fromCode(int code) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].code == code) {
                return VALUES[i];
            }
        }
        return null;
    }

    /** Enter, Numpad-Enter and Space activate a focused button or list entry. */
    public static boolean isActivationKey(KeyCode key) {
        return key == ENTER || key == NUMPAD_ENTER || key == SPACE;
    }

    /** Same as {@link #isActivationKey}: the key presses a focused button. */
    public static boolean isPress(KeyCode key) {
        return isActivationKey(key);
    }

    /** Same as {@link #isActivationKey}: the key clicks a focused control. */
    public static boolean isClick(KeyCode key) {
        return isActivationKey(key);
    }

    /** Same as {@link #isActivationKey}: the key activates a focused push button. */
    public static boolean isActivateKey(KeyCode key) {
        return isActivationKey(key);
    }

    /** Same as {@link #isActivationKey}: the key confirms a focused choice. */
    public static boolean isConfirmKey(KeyCode key) {
        return isActivationKey(key);
    }

    /** Same as {@link #matches}: the key cancels (closes a menu, goes back). */
    public static boolean isCancel(KeyCode key, MultiListener listener) {
        return matches(key, listener);
    }

    /** Same as {@link #matches}: the key is the "go back / menu" key. */
    public static boolean matchesEvent(KeyCode key, MultiListener listener) {
        return matches(key, listener);
    }

    /** Enter and Numpad-Enter end an edit (or add a line in a multi-line field). */
    public static boolean isEditKey(KeyCode key) {
        return key == ENTER || key == NUMPAD_ENTER;
    }

    /** Same as {@link #matches}: the key cancels an edit or closes a menu. */
    public static boolean isCancelKey(KeyCode key, MultiListener listener) {
        return matches(key, listener);
    }

    /**
     * Whether the key means "go back": Escape or the Android back key, without Shift (Shift+Escape
     * switches the fullscreen mode instead), at its release. The keyboard records a key's state
     * before it hands the press and the release on, so one press goes back one step.
     */
    public static boolean matches(KeyCode key, MultiListener listener) {
        return (key == ESCAPE || key == BACK) && !listener.isShiftDown() && !listener.isKeyDown(key);
    }

    /**
     * Keys that a text line does not take: those that neither type a character nor edit or move
     * within the line (Tab, Escape, function and paging keys, ...).
     */
    public static boolean isRestricted(KeyCode key) {
        if (key == null || key.printable) {
            return false;
        }
        switch (key) {
            case ENTER:
            case NUMPAD_ENTER:
            case DELETE:
            case BACK_SPACE:
            case ARROW_LEFT:
            case ARROW_RIGHT:
            case UP:
            case DOWN:
            case HOME:
            case END:
                return false;
            default:
                return true;
        }
    }

    /** Notes a key sent by the on-screen keyboard. */
    public static void dispatch(KeyCode key) {
        lastDispatched = key;
    }
}
