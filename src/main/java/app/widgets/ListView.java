package app.widgets;

import app.advice.ListStyle;
import app.ui12.MultiCallback;
import app.ui8.PressState;

/**
 * A list drawn in the style registered under KEY. It shows in renderMode and belongs to owner
 * once the caller attaches it.
 */
public class ListView {
    public static final MultiCallback KEY = new MultiCallback(26);

    public final ListStyle style;

    public PressState renderMode;

    public Object owner;

    public ListView(ListStyle style) {
        this.style = style;
    }
}
