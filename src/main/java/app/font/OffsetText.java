/*
 * Presents a window of another bidi sequence: every character, level, direction and style lookup
 * adds offset to the position and reads the source, and the length is span. Positions are not
 * checked against span here.
 */
package app.font;

import app.text.BidiSequence;
import app.text.TextDirection;
import text.markup2.AbstractText;
import text.markup2.Style;

/**
 * A piece of another bidi sequence, starting at the given offset and span characters long.
 */
public final class OffsetText extends AbstractText implements BidiSequence {

    /**
     * Must be set before any lookup other than length.
     */
    public BidiSequence source;
    public int offset;
    public int span;

    @Override
    public int getLevelAt(int position) {
        return source.getLevelAt(offset + position);
    }

    @Override
    public TextDirection getDirectionAt(int position) {
        return source.getDirectionAt(offset + position);
    }

    @Override
    public Style styleAt(int position) {
        return source.styleAt(offset + position);
    }

    @Override
    public char charAt(int position) {
        return source.charAt(offset + position);
    }

    @Override
    public TextDirection getBaseDirection() {
        return source.getBaseDirection();
    }

    @Override
    public int length() {
        return span;
    }
}
