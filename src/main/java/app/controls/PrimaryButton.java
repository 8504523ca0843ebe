package app.controls;

import app.buttons.RowStyle;
import app.ui8.Button;
import widget.Widget;

/**
 * A row of the main menu: its content (an icon button or a label) beside the label, drawn in the
 * row style of the menu.
 */
public final class PrimaryButton extends Button {
    public final RowStyle style;
    /** What the row shows before its label. */
    public final Widget content;

    public PrimaryButton(RowStyle style, Widget content, CharSequence label) {
        super(label);
        this.style = style;
        this.content = content;
    }
}
