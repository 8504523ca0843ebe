package app.widgets;

import app.advice.InputRenderer;
import app.editor.BaseNode;
import app.pixel.Canvas;
import app.ui8.Button;

/**
 * A button drawn with its own skin instead of the theme's; kind tells the buttons of one dialog
 * apart, such as 3 for Never and 4 for Rate in the rating prompt.
 */
public class SkinnedButton extends Button {
    public final int kind;

    public SkinnedButton(InputRenderer skin, CharSequence label, Canvas icon, BaseNode base, int kind) {
        super(skin, label, icon, base);
        this.kind = kind;
    }
}
