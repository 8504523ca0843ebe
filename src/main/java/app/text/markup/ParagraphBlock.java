package app.text.markup;

/**
 * Representation of a commonly used text paragraph block.
 *
 */
public final class ParagraphBlock extends FormattedText
        implements Formatter {

    @Override
    public final void run() {
    }

    @Override
    public final void pause() {
    }
}
