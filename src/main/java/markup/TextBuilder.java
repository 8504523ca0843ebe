/*
 * Builds a document as an ordered list of Formatter blocks and renders it as markup text. depth
 * counts run calls minus pause calls. run and pause pass to every child, and add and removeAt
 * replay run or pause depth times, so a block joining or leaving matches the others. Each add and
 * removeAt also resets root to the current time, so root marks the last change. render joins each
 * block's markup with separators chosen by the format's ordinal.
 */
package markup;

import app.collect.ObjectList;


import app.events.Pausable;

import app.events.Startable;

import app.text.markup.FormattedText;

import app.text.markup.Formatter;

import app.text.markup.HeadingBlock;

import app.text.markup.ListBlock;

import app.text.markup.ListItem;

import app.text.markup.ParagraphBlock;

import app.text.markup.QuoteBlock;

import app.text.markup.StyledBlock;

import app.time.DateTime;

import icons.IconLinkResolver;

import app.math.MathUtil;

import app.error2.ArenaException;

import locale.AppLocale;

import rtf.TextFormat;

import text.markup.MarkupFormatter;

public final class TextBuilder implements Startable {

    public final ObjectList children;
    /**
     * Also used as a loop count by add and removeAt, so a negative value replays nothing.
     */
    public int depth = 0;

    /**
     * Must be set before add or removeAt, as both call root.setToCurrent; the plain constructor
     * leaves it null and createWithText sets it.
     */
    public DateTime root;

    /** Where the document was opened from; null for a document built in memory. */
    public Source source;

    /**
     * instance class constructor.
     *
     * @param capacity initial capacity for container
     */
    public TextBuilder(final int capacity) {
        this.children = new ObjectList(capacity, true);
    }

    /**
     * Creates an empty builder with the default capacity.
     *
     * @return instance
     */
    public static TextBuilder create() {
        // Default capacity 64 and no initial text.
        return TextBuilder.createWithText(64, null);
    }

    /**
     * Factory method.
     *
     * @param capacity initial capacity for child-container
     * @param text     initial content as (markup) text
     * @return instance with specified content
     */
    public static TextBuilder createWithText(final int capacity, String text) {
        final TextBuilder t = new TextBuilder(capacity);
        final DateTime stored = DateTime.now();
        t.root = new DateTime(stored.millis);
        if (null != text) {
            // Drop any existing children before adding the text
            while (t.children.size > 0) {
                t.removeAt(t.children.size - 1);
            }
            t.appendText(text);
        }
        return t;
    }

    /** Same as {@link #createWithText(int, String)}. */
    public static TextBuilder create(final int capacity, String text) {
        return TextBuilder.createWithText(capacity, text);
    }

    @Override
    public final void run() {
        this.depth++;
        for (int i = 0; i < this.children.size; i++) {
            ((Formatter) this.children.get(i)).run();
        }
    }

    public final String render(final TextFormat format, final AppLocale locale) {
        // The buffer is sized at 128 characters per child as a starting estimate.
        final app.collect.TextBuilder sb = new app.collect.TextBuilder(this.children.size * 128);
        for (int i = 0; i < this.children.size; i++) {
            final Formatter child = (Formatter) this.children.get(i);
            final boolean isList = child instanceof ListBlock;
            sb.append(child.toMarkup(format, locale));
            // Ordinals 0 to 4 and 6 follow a list block with one newline and other blocks with a
            // blank line. Ordinal 5 uses <br> breaks, and any other ordinal throws ArenaException.
            // A separator also follows the last block.
            switch (format.ordinal()) {
                case 0:
                    sb.append(isList ? "\n" : "\n\n");
                    break;
                case 1:
                    sb.append(isList ? "\n" : "\n\n");
                    break;
                case 2:
                    sb.append(isList ? "\n" : "\n\n");
                    break;
                case 3:
                case 4:
                    sb.append(isList ? "\n" : "\n\n");
                    break;
                case 5:
                    final int next = i + 1;
                    // The bound check keeps the last child from reading past the list. Example:
                    // children [paragraph, list] give a single <br> after each; [paragraph,
                    // paragraph] give a double break after each.
                    final boolean isNextList = next <= this.children.size - 1 && this.children.get(next) instanceof ListBlock;
                    sb.append(isList || isNextList ? "<br>\n" : "<br>\n<br>\n");
                    break;
                case 6:
                    sb.append(isList ? "\n" : "\n\n");
                    break;
                default:
                    throw new ArenaException("Formatting not implemented: " + format, 0);
            }
        }
        return sb.toString();
    }

    @Override
    public final void pause() {
        this.depth--;
        for (int i = 0; i < this.children.size; i++) {
            ((Formatter) this.children.get(i)).pause();
        }
    }

    public final void appendAll(final TextBuilder formatted) {
        for (int i = 0; i < formatted.children.size; i++) {
            // The same block objects are added, so both builders hold them, each replayed through
            // this builder's depth.
            this.add((Formatter) formatted.children.get(i));
        }
    }

    public final void appendMono(final String text) {
        final IconLinkResolver codec = MarkupFormatter.codec;
        // A null text becomes the literal word null between the tags through string concatenation.
        final String mono = "{MONO}" + text + "{/MONO}";
        final QuoteBlock quote = new QuoteBlock();
        if (null != mono) quote.setText(mono);
        quote.compact = true;
        this.add(quote);
    }

    public final void appendHeading(final int level, final String text) {
        final HeadingBlock fixed = new HeadingBlock();
        if (null != text) fixed.setText(text);
        // Example: level 5 becomes 3 and level 0 becomes 1.
        fixed.level = MathUtil.clamp(level, 1, 3);
        this.add(fixed);
    }

    public final void appendSubheading(final String text) {
        this.appendHeading(2, text);
    }

    public final void appendNumberedList(final String[] items) {
        // Numbered means list type 1, starting at 0.
        this.appendList(1, items, 0);
    }

    public final void appendList(final int type, final String[] items, final int startNumber) {
        final ListBlock fixed = new ListBlock();
        fixed.items = new ObjectList(16, true);
        fixed.startType = 0;
        fixed.listType = type;
        // Markers are reapplied after the list type is set, after startType changes, and after
        // each inserted item.
        fixed.applyMarkers();
        fixed.startType = startNumber;
        fixed.applyMarkers();
        fixed.applyMarkers();
        for (int i = 0; i < items.length; i++) {
            final String item = items[i];
            // Null entries are skipped, so the list can hold fewer items than the array; a null
            // array throws NullPointerException.
            if (null != item) {
                final FormattedText newItem = new ListItem();
                newItem.setText(item);
                final ObjectList listItems = fixed.items;
                listItems.insert(listItems.size, newItem);
                fixed.applyMarkers();
            }
        }
        this.add(fixed);
    }

    public final void add(final Formatter markup) {
        final int insertAt = this.children.size;
        // Example: at depth 2 a new block is run twice, matching children that have seen two more
        // run than pause calls.
        for (int i = 0; i < this.depth; i++) {
            markup.run();
        }
        this.root.setToCurrent();
        this.children.insert(insertAt, markup);
    }

    public final void appendParagraph(final String text) {
        final StyledBlock styled = new StyledBlock();
        if (null != text) styled.setText(text);
        this.add(styled);
    }

    public final void appendText(final String text) {
        final ParagraphBlock paragraph = new ParagraphBlock();
        if (null != text) paragraph.setText(text);
        this.add(paragraph);
    }

    public final void removeAt(final int index) {
        final Pausable p = (Formatter) this.children.get(index);
        // Undoes what add replayed by pausing the block depth times before it leaves the list.
        for (int i = 0; i < this.depth; i++) {
            p.pause();
        }
        this.root.setToCurrent();
        this.children.remove(p, false);
    }

    public final Formatter getAt(final int index) {
        return (Formatter) this.children.get(index);
    }

    @Override
    public final String toString() {
        // Renders as plain text in the current locale.
        return this.render(TextFormat.TEXT, AppLocale.getCurrent());
    }
}
