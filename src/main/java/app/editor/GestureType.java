/*
 * Lists the mouse and touch gestures: eleven mouse constants and twelve touch constants. Only
 * touch has TOUCH_LONG, and the other names come in matching pairs. Each constant holds one string
 * as both key and label, and toString translates the label for the locale that is current at each
 * call.
 */
package app.editor;

import app.text.Translator;

import locale.AppLocale;

public enum GestureType {
    MOUSE("mouse"), MOUSE_ZOOM("mouse-zoom"), MOUSE_DRAG_1("mouse-drag-1"), MOUSE_PUSH_1(
            "mouse-push-1"), MOUSE_PUSH_1X1("mouse-push-1x1"), MOUSE_PUSH_1X2("mouse-push-1x2"), MOUSE_PUSH_1X3(
                    "mouse-push-1x3"), MOUSE_DRAG_2("mouse-drag-2"), MOUSE_PUSH_2("mouse-push-2"), MOUSE_PUSH_2X1(
                            "mouse-push-2x1"), MOUSE_PUSH_2X2("mouse-push-2x2"), TOUCH("touch"), TOUCH_ZOOM(
                                    "touch-zoom"), TOUCH_DRAG_1("touch-drag-1"), TOUCH_PUSH_1(
                                            "touch-push-1"), TOUCH_PUSH_1X1("touch-push-1x1"), TOUCH_PUSH_1X2(
                                                    "touch-push-1x2"), TOUCH_PUSH_1X3(
                                                            "touch-push-1x3"), TOUCH_LONG("touch-long"), TOUCH_DRAG_2(
                                                                    "touch-drag-2"), TOUCH_PUSH_2(
                                                                            "touch-push-2"), TOUCH_PUSH_2X1(
                                                                                    "touch-push-2x1"), TOUCH_PUSH_2X2(
                                                                                            "touch-push-2x2");

    /**
     * Filled once in the static block, so reading all avoids the new array that each values() call
     * makes.
     */
    public static final GestureType[] all;

    public final String key;

    public final String label;

    static {
        all = GestureType.values();
    }

    private GestureType(String key) {
        this.key = key;
        // key and label start out as the same string. Code that compares keys must use key, since
        // toString shows a translated label.
        this.label = key;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.current();
        return Translator.INSTANCE.translate(this.label, locale);
    }

}
