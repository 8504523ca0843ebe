/*
 * A text field built on EditorBase that draws through an input-style renderer from the style
 * parser. Its content, spec and model accessors all return that same owner. It is multi-line
 * except when the instance is a MessageInputField.
 */
package app.ui8;

import app.advice.InputStyleBase;
import app.callback5.PairPredicate;
import app.events2.Listener;
import widget.EventSink;
import app.holder.Holder;
import app.skin.AbstractStyleParser;
import app.ui2.MessageInputField;

public class ItemButton extends EditorBase {
    public ItemButton(Holder holder, CharSequence charSequence, int i) {
        super(holder, charSequence, i);
    }

    @Override
    public final PairPredicate getContent() {
        return (InputStyleBase) this.owner;
    }

    public ItemButton(InputStyleBase inputStyleBase, Object obj) {
        // The second argument is ignored. The field starts empty with Integer.MAX_VALUE as its
        // limit.
        this(inputStyleBase, "", Integer.MAX_VALUE);
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        setContent(((AbstractStyleParser) styleContext).createInputStyle());
    }

    @Override
    public final Listener getSpec() {
        return (InputStyleBase) this.owner;
    }

    public ItemButton(InputStyleBase inputStyleBase, int i) {
        this(inputStyleBase, "", i);
    }

    @Override
    public final Holder getModel() {
        return (InputStyleBase) this.owner;
    }

    @Override
    public boolean isMultiLine() {
        // Example: a plain ItemButton gives true ^ false = true, and a MessageInputField gives
        // true ^ true = false.
        return true ^ (this instanceof MessageInputField);
    }
}
