/*
 * Horizontal and vertical placement modes that the font draw and layout methods accept.
 */
package app.font;

public enum Alignment {
    NATURAL,
    NATURAL_OPPOSITE,
    NATFILL,
    NATFILL_OPPOSITE,
    POPULAR,
    POPULAR_OPPOSITE,
    POPFILL,
    POPFILL_OPPOSITE,
    ALLFILL,
    CENTRED;
}
