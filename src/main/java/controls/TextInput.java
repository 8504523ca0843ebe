package controls;

import app.callback5.PairPredicate;
import ui.widget.Widget;

/**
 * A field that the user types a text into; its action runs when the text is edited.
 */
public abstract class TextInput extends Widget {
    /** Run when the text is edited. */
    public Object action;
    /** The text in the field. */
    public CharSequence text = "";

    public TextInput(PairPredicate content) {
        super(content);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        invalidate();
    }
}
