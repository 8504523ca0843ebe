package app.text.markup;

import app.collect.ObjectList;

import app.i18n.ActiveBundle;

import app.ui13.GameBase;

import app.crash.Diagnostics;
import app.crash.TagParser;

import batch.request.DispatchingCallback;

import app.error2.ArenaException;

import app.events.Startable;

import locale.AppLocale;

import rtf.TextFormat;

import text.markup.MarkupFormatter;

/**
 * Common base class of all formatted text element in documents.
 *
 */
public abstract class FormattedText implements Startable, blocks.TextBlock {

    /** Original text to be used for all text formatting purposes. */
    public String text;

    /** spans found in the text */
    public ObjectList<TextSpan> spans;

    /** optional compile result as formatted text */
    public CharSequence spanned;

    /**
     * The raw text is localized first and then converted; ordinals 5 and 6 both produce HTML, and
     * 3 and 4 differ only in the markdown flag.
     */
    public String toMarkup(final TextFormat format, final AppLocale locale) {

        switch (format.ordinal()) {

        case 0:
            return MarkupFormatter.cleanup(ActiveBundle.current.localize(this.text, locale));

        case 1:
            return MarkupFormatter.toBBCodeUnderlineOnly(ActiveBundle.current.localize(this.text, locale));

        case 2:
            return MarkupFormatter.toBBCode(ActiveBundle.current.localize(this.text, locale));

        case 3:
            return Diagnostics.toBBCode(ActiveBundle.current.localize(this.text, locale), false);

        case 4:
            return Diagnostics.toBBCode(ActiveBundle.current.localize(this.text, locale), true);

        case 5:
        case 6:
            return MarkupFormatter.toHtml(ActiveBundle.current.localize(this.text, locale));

        default:
            throw new ArenaException("Formatting not implemented: " + format, 0);
        }
    }

    /**
     * Find the span which contains the given index.
     *
     * @param index
     *            the physical character index to search around
     * @return the string representing the span at the give index
     */
    public final String findSpanText(final int index) {
        for (int i = 0; i < spans.size; ++i) {
            final TextSpan textSpan = spans.get(i);

            final int start = textSpan.start;
            if ((index >= start) && (index < start + textSpan.length)) {
                return textSpan.text;
            }
        }

        return null;
    }

    /**
     * Set the text for this element.
     *
     * @param text
     *            the next string value
     */
    public final void setText(final String text) {
        this.text = text;

        // A null text clears both derived fields together.
        if (text == null) {
            this.spanned = null;
            this.spans = null;
        } else {
            // The span list is reused where possible and always emptied before parsing, so spans
            // from the old text never remain.
            if (this.spans == null) {
                this.spans = new ObjectList<TextSpan>(8, true);
            } else {
                this.spans.clear();
            }

            // Spans are parsed from the translated text, so span offsets refer to the translation,
            // not to the raw text.
            final String translation = GameBase.translate(text);
            final DispatchingCallback callback = new DispatchingCallback(this, 27);

            this.spanned = TagParser.parseTags(translation, MarkupFormatter.codec, callback);
        }
    }

    @Override
    public final String toString() {
        // Uses the plain text format in the current locale.
        final AppLocale locale = AppLocale.getCurrent();
        final TextFormat format = TextFormat.TEXT;
        return toMarkup(format, locale);
    }
}
