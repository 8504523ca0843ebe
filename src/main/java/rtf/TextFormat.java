/*
 * Lists the text export formats, each with a translation key whose text in the current language
 * serves as its display name.
 */
package rtf;

import i18n.Translations;

import locale.Language;

/**
 * Text output formats, each with its own translation key.
 */
public enum TextFormat
{
    TEXT("Text"), TEXT_UPPER("TextUpper"), BB_CODE("BBCode"), MARKDOWN("Markdown"), MARKDOWN_MIN("MarkdownMin"), HTML("HTML"), HTML_BASIC("HTMLBasic");

    /**
     * Lookup key passed to Translations; it is not shown directly.
     */
    public final String key;

    TextFormat(final String loc)
    {
        this.key = loc;
    }

    /**
     * The name is looked up again on each call, so it follows the language current at that moment.
     */
    @Override
    public final String toString()
    {
        final var language = Language.current();

        return Translations.INSTANCE.translate(this.key, language);
    }
}
