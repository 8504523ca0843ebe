package app.controls;

import app.buttons.RowStyle;
import app.model4.InsetWidget;
import ui.widget.Labelled;
import widget.Element;
import widget.Widget;

/**
 * A row of the main menu: its content (an icon button or a label) in the widget tree, so that it
 * takes the row's touches, with the row's label, in the row style of the menu.
 */
public final class PrimaryButton extends InsetWidget implements Labelled {
    public final RowStyle style;
    /** What the row shows before its label. */
    public final Widget content;
    public final CharSequence text;

    public PrimaryButton(RowStyle style, Widget content, CharSequence label) {
        super((Element) content);
        this.style = style;
        this.content = content;
        this.text = label;
    }

    @Override
    public CharSequence getText() {
        return text;
    }
}
