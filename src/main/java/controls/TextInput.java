package controls;

import app.callback5.PairPredicate;
import ui.widget.Widget;
import app.skin.AbstractStyleParser;
import widget.EventSink;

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

    /** Takes the label style of the skin that the field is attached to. */
    @Override
    public void attachTo(EventSink styleContext) {
        setContent(((AbstractStyleParser) styleContext).createLabelFactory());
    }

    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        invalidate();
    }
}
