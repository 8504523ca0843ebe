/*
 * ListBlock is a list of ListItem elements. run and pause forward to each item in index order.
 * toMarkup writes a format-specific opening, then one entry per item, then a closing, all chosen
 * by the TextFormat ordinal. applyMarkers fills each item's marker from listType and startType. It
 * either clears the markers, sets a fixed symbol, or sets a numbered or lettered label with
 * optional punctuation.
 */
package app.text.markup;

import app.collect.ObjectList;
import app.collect.TextBuilder;

import app.i18n.ActiveBundle;

import app.gui.column.ListTypeNames;

import app.format.SizeFormat;

import app.crash.Diagnostics;

import app.enums.EnumOrdinal;

import rtf.TextFormat;

import locale.AppLocale;

import app.error2.ArenaException;

import text.markup.MarkupFormatter;

/**
 * Paragraph containing a list of other elements.
 *
 */
public final class ListBlock implements Formatter {

    /** items of the list */
    public ObjectList<ListItem> items;

    /** type of the list markers, 0 for none */
    public int listType;

    /** numbering punctuation style, 0 for none */
    public int startType;

    @Override
    public final void run() {
        // Every item is run, so all entries in items must be non-null.
        for (int i = 0; i < this.items.size; ++i) {
            final ListItem listItem = getItem(i);

            listItem.run();
        }
    }

    @Override
    public final String toMarkup(final TextFormat format, final AppLocale locale) {
        // The same ordinal drives three switches: opening, items and closing. An ordinal outside
        // 0..6 throws in the first switch, before any output is built.
        final TextBuilder result = new TextBuilder();

        switch (format.ordinal()) {

        // Ordinals 0 and 6 write no opening line.
        case 0:
        case 6:
            break;

        case 1:
            result.append("\n");
            break;

        case 2:
            result.append("[list]\n");
            break;

        case 3:
        case 4:
            result.append("\n");
            break;

        case 5:
            result.append("<ul>\n");
            break;

        default:
            throw new ArenaException("Formatting not implemented: " + format, 0);
        }

        // Each item is localized with the given locale, then converted according to the format.
        for (int i = 0; i < this.items.size; ++i) {
            final ListItem listItem = getItem(i);
            final String content;

            switch (format.ordinal()) {

            case 0:
                // In plain text each item becomes " - " plus its cleaned text. For example, items
                // "a" and "b" give " - a\n - b\n".
                result.append(" - ");
                content = MarkupFormatter.cleanup(ActiveBundle.current.localize(listItem.text, locale));

                result.append(content);
                result.append("\n");
                break;

            case 1:
                // Ordinal 1 writes no marker and leaves a blank line after each item.
                content = MarkupFormatter.toBBCodeUnderlineOnly(ActiveBundle.current.localize(listItem.text, locale));

                result.append(content);
                result.append("\n\n");
                break;

            case 2:
                result.append("[*]");

                content = MarkupFormatter.toBBCode(ActiveBundle.current.localize(listItem.text, locale));

                result.append(content);
                result.append("\n");
                break;

            case 3:
            case 4:
                // When listType is nonzero, the marker depends on the value EnumOrdinal.of
                // returns. Values 0 to 2 give "- ", and 3 to 7 give the 1-based index, so the
                // third item gets "3. ". A listType of 0 also gives "- ".
                if (this.listType != 0) {
                    switch (EnumOrdinal.of(this.listType)) {

                    case 0:
                    case 1:
                    case 2:
                        result.append("- ");
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        result.append((i + 1) + ". ");
                        break;

                    default:
                        // Any other value throws, with a message built from
                        // ListTypeNames.describe.
                        throw new ArenaException("Type not implemented: ".concat(ListTypeNames.describe(this.listType)), 0);
                    }
                } else {
                    result.append("- ");
                }

                content = ActiveBundle.current.localize(listItem.text, locale);

                // Unlike ordinals 0 to 2, the text is not cleaned or BBCode-converted first. The
                // flag is true only when the format is MARKDOWN_MIN.
                result.append(Diagnostics.toBBCode(content, format == TextFormat.MARKDOWN_MIN));
                result.append("\n");
                break;

            case 5:
                result.append("<li>");

                content = MarkupFormatter.toHtml(ActiveBundle.current.localize(listItem.text, locale));

                result.append(content);
                result.append("</li>\n");
                break;

            case 6:
                // Ordinal 6 writes HTML-converted text without li tags and separates items with a
                // blank line.
                content = MarkupFormatter.toHtml(ActiveBundle.current.localize(listItem.text, locale));

                result.append(content);
                result.append("\n\n");
                break;

            default:
                throw new ArenaException("Formatting not implemented: " + format, 0);
            }
        }

        // Only ordinals 2 and 5 have a closing tag to match their opening.
        switch (format.ordinal()) {

        case 0:
        case 1:
        case 3:
        case 4:
        case 6:
            break;

        case 2:
            result.append("[/list]\n");
            break;

        case 5:
            result.append("</ul>\n");
            break;

        default:
            throw new ArenaException("Formatting not implemented: " + format, 0);
        }

        return result.toString();
    }

    @Override
    public final void pause() {
        // Pauses every item, in the same order that run uses.
        for (int i = 0; i < this.items.size; ++i) {
            final ListItem listItem = getItem(i);

            listItem.pause();
        }
    }

    public final ListItem getItem(final int index) {
        // Bounds checking is left to ObjectList.get.
        return this.items.get(index);
    }

    /**
     * Initialize the marker strings for presenting list items according to
     * type, start and index.
     */
    public final void applyMarkers() {
        // With listType 0, every marker is cleared. The method returns before startType is read,
        // so an unsupported startType cannot throw in that case.
        if (this.listType == 0) {
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);
                listItem.marker = null;
            }

            return;
        }

        String prefixString = "";
        final String suffixString;

        // A startType of 0 adds no punctuation. Otherwise its ordinal selects "." (0), ")" (1) or
        // "(" and ")" (2).
        if (this.startType == 0) {
            suffixString = "";
        } else {
            final int formatType = EnumOrdinal.of(this.startType);

            switch (formatType) {

            default:
                // The message names startType values 1, 2 and 3 and shows "null" for any other
                // value.
                throw new ArenaException("List type format not implemented: "
                        .concat((this.startType == 1) ? "DOT"
                        : ((this.startType == 2) ? "PAREN_SINGLE"
                        : (this.startType == 3) ? "PAREN_DOUBLE"
                        : "null")), 0);

            case 0:
                suffixString = ".";
                break;

            case 1:
                suffixString = ")";
                break;

            case 2:
                prefixString = "(";
                suffixString = ")";
                break;
            }
        }

        // The markers set below are only stored on the items. toMarkup does not read them.
        final int listFormatType = EnumOrdinal.of(this.listType);

        switch (listFormatType) {

        default:
            throw new ArenaException("List type not implemented: ".concat(ListTypeNames.describe(this.listType)), 0);

        // Ordinals 0 to 2 give every item the same symbol, with no punctuation or replaceTokens
        // step.
        case 0: { // bullet
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                listItem.marker = String.valueOf('\u2022');
            }

            return;
        }

        case 1: { // circle
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                listItem.marker = String.valueOf('\u25cf');
            }

            return;
        }

        case 2: { // diamond
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                listItem.marker = String.valueOf('\u25c6');
            }

            return;
        }

        case 3: { // numbers
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                // For example, with "(" and ")" punctuation, the third item's marker is built from
                // "(3)" and then passed through replaceTokens.
                listItem.marker = MarkupFormatter.replaceTokens(prefixString + (i + 1) + suffixString);
            }

            return;
        }

        case 4: // small letters
        {
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                // The letter is counted from 'a' by index, so item 0 gets 'a' and item 2 gets 'c'.
                // A list with more than 26 items continues into the characters that follow 'z'.
                final char symbol = (char) ((char) i + 'a');
                listItem.marker = MarkupFormatter.replaceTokens(prefixString + symbol + suffixString);
            }

            return;
        }

        case 5: // capital letters
        {
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                final char symbol = (char) ((char) i + 'A');
                listItem.marker = MarkupFormatter.replaceTokens(prefixString + symbol + suffixString);
            }

            return;
        }

        case 6: {
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                // The 1-based index is formatted with SizeFormat.LONG_TENTHS at scale 1 before the
                // punctuation is added.
                final String markerString = SizeFormat.LONG_TENTHS.formatScaled((i + 1), 1L);
                listItem.marker = MarkupFormatter.replaceTokens(prefixString + markerString + suffixString);
            }

            return;
        }

        case 7: {
            for (int i = 0; i < this.items.size; ++i) {
                final ListItem listItem = getItem(i);

                final String markerString = SizeFormat.SHORT_TENTHS.formatScaled((i + 1), 1L);
                // Unlike the other numbered cases, this marker is not passed through
                // replaceTokens.
                listItem.marker = prefixString + markerString + suffixString;
            }

            return;
        }
        }
    }

    @Override
    public final String toString() {
        // Renders as plain TEXT in the current locale.
        final AppLocale locale = AppLocale.getCurrent();
        final TextFormat format = TextFormat.TEXT;
        return toMarkup(format, locale);
    }
}
