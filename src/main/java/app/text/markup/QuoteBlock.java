package app.text.markup;

import rtf.TextFormat;

import locale.AppLocale;

import app.error2.ArenaException;

/**
 * Block element containing a quotation.
 *
 */
public final class QuoteBlock extends FormattedText implements Formatter {

    /** if true, HTML output uses a code block instead of a block quote */
    public boolean compact;

    @Override
    public final void run() {
    }

    @Override
    public final String toMarkup(final TextFormat format, final AppLocale locale) {
        final String content = super.toMarkup(format, locale);
        switch (format.ordinal()) {

        case 0:
        case 1:
        case 6:
            return content;

        case 2:
            return "[quote]" + content + "[/quote]";

        case 3:
        case 4:
            // Every line gets the quote marker, so multi-line content is fully
            // quoted.
            return "> " + content.replace("\n", "\n> ");

        case 5:
            if (this.compact) {
                return "<pre><code>" + content + "</code></pre>";
            } else {
                return "<blockquote>" + content + "</blockquote>";
            }

        default:
            throw new ArenaException("Formatting not implemented: " + format, 0);
        }
    }

    @Override
    public final void pause() {
    }
}
