package blocks;

import app.text.markup.FormattedText;
import app.text.markup.Formatter;

/**
 * A shaded block of code or preformatted text.
 */
public final class CodeBlock extends FormattedText implements Formatter {
    /** if true, the text is shown in a fixed-width font */
    public boolean monospace;

    @Override
    public final void run() {
    }

    @Override
    public final void pause() {
    }
}
