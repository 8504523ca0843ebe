/*
 * Shows how many characters the bound editor still accepts, recomputed on each update from the
 * editor's maximum length and the size of its text buffer.
 */
package app.callback4;

import app.advice.DefaultLabelFactory;
import app.callback5.PairPredicate;
import app.callbacks.DelegatingEditor;
import app.graphics.Clock;
import app.ui8.TextLabel;
import text.markup.MarkupFormatter;

/** Small label displaying how many characters remain inside a text field. */
public final class CharCounterText extends TextLabel {
    public final DelegatingEditor editText;
    public int lastCount = -1;

    public CharCounterText(DefaultLabelFactory factory, DelegatingEditor field) {
        super((PairPredicate) factory);
        editText = field;
    }

    @Override
    public final void update(Clock clock) {
        int count = editText.maxLength - editText.textBuffer.length;
        // The label is rebuilt only when the remaining count changes; once fewer than 10 remain,
        // e.g. 9, the number takes the second color.
        if (count != lastCount) {
            lastCount = count;
            setText(MarkupFormatter.parseWithColor(
                    count >= 10 ? 0xFFA0A0A0 : 0xFFFF6000,
                    "" + count));
        }
    }

}
