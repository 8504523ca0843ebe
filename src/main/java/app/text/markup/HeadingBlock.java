/*
 * HeadingBlock renders a section heading. It first gets localized content from
 * FormattedText.toMarkup, then reshapes it by format ordinal. Ordinal 1 uppercases the content, 3
 * prefixes level '#' characters, and 5 wraps it in an h tag of that level. The other known
 * ordinals return the content unchanged, and run and pause do nothing.
 */
package app.text.markup;

import rtf.TextFormat;

import locale.AppLocale;

import app.error2.ArenaException;

import text.markup.StringUtils;

/**
 * Section heading of arbitrary level.
 *
 */
public final class HeadingBlock extends FormattedText implements Formatter {

    /** heading level */
    public int level;

    @Override
    public final void run() {
    }

    @Override
    public final String toMarkup(final TextFormat format, final AppLocale locale) {
        // The superclass call throws for unknown ordinals before this switch is reached.
        final String content = super.toMarkup(format, locale);

        switch (format.ordinal()) {

        case 0:
        case 2:
        case 4:
        case 6:
            return content;

        case 1:
            return StringUtils.toUpperString(content);

        case 3:
            // For example, level 2 and content "Intro" give "## Intro".
            return StringUtils.repeatChar('#', this.level) + " " + content;

        case 5:
            // For example, level 3 gives "<h3>…</h3>". The level is used as given, without any
            // range check.
            return "<h" + this.level + ">" + content + "</h" + this.level + ">";

        default:
            throw new ArenaException("Formatting not implemented: " + format, 0);
        }
    }

    @Override
    public final void pause() {
    }
}
