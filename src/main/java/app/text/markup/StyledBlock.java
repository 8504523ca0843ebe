/*
 * StyledBlock returns its localized content unchanged for most formats. It wraps the content in a
 * size-85 style tag for ordinal 2 and in small tags for ordinal 5. run and pause do nothing.
 */
package app.text.markup;

import rtf.TextFormat;

import locale.AppLocale;

import app.error2.ArenaException;

/**
 * Block type which causes to use a reduced font size.
 *
 */
public final class StyledBlock extends FormattedText implements Formatter, blocks.CaptionBlock {

    @Override
    public final void run() {
    }

    @Override
    public final String toMarkup(final TextFormat format, final AppLocale locale) {
        // The superclass call throws for unknown ordinals before this switch runs.
        final String content = super.toMarkup(format, locale);

        switch (format.ordinal()) {

        case 0:
        case 1:
        case 3:
        case 4:
        case 6:
            return content;

        case 2:
            return ("[style size=\"85\"]" + content + "[/style]");

        case 5:
            return ("<small>" + content + "</small>");

        default:
            throw new ArenaException("Formatting not implemented: " + format, 0);
        }
    }

    @Override
    public final void pause() {
    }
}
