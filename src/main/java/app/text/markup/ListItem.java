package app.text.markup;

/**
 * List item containing a single text with formatting applied.
 *
 */
public final class ListItem extends FormattedText {

    /** marker shown in front of the item */
    public CharSequence marker;

    @Override
    public final void run() {
    }

    @Override
    public final void pause() {
    }
}
