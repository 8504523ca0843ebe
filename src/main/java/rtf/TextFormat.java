package rtf;

import i18n.Translations;

import locale.Language;

/**
 * Text output formats. Both Markdown variants share one translation key.
 */
public enum TextFormat
{
    TEXT("Text"), TEXT_UPPER("TextUpper"), BB_CODE("BBCode"), MARKDOWN("Markdown"), MARKDOWN_MIN("Markdown"), HTML("HTML"), HTML_BASIC("HTMLBasic");

    public final String key;

    TextFormat(final String loc)
    {
        this.key = loc;
    }

    @Override
    public final String toString()
    {
        final var language = Language.current();

        return Translations.INSTANCE.translate(this.key, language);
    }
}
