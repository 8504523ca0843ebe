package app.text.markup;

import app.events.Startable;

import rtf.TextFormat;

import locale.AppLocale;

/**
 * Common interface for any class that support formatting texts.
 *
 */
public interface Formatter extends Startable, blocks.Block {

    String toMarkup(final TextFormat format, final AppLocale locale);
}
