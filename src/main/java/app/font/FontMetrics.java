/*
 * Font contract used by the wrappers: measurement, fitting, hit testing, layout and several
 * drawing entry points, plus run and pause from Startable. AbstractFontWrapper forwards most of it
 * to a wrapped instance, and ScaledFont converts every size between its own units and the wrapped
 * font's units.
 */
package app.font;

import app.board.BoardSolver;
import app.events.Startable;
import app.graphics.Batch;
import app.graphics.BatchApi;

public interface FontMetrics extends Startable {
    int getCharWidth(char ch);

    int measureText(CharSequence text);

    boolean containsText(String text);

    /**
     * In ScaledFont a true raw flag returns the wrapped font's width without scaling.
     */
    int charWidth(boolean raw, char ch);

    float getEmSize();

    int indexAt(int offset, CharSequence text);

    void drawAligned(BatchApi batch, CharSequence text, int color, int x, int y, int width, int height, Alignment horizontal, Alignment vertical);

    boolean supportsChar(char ch);

    void drawBox(BatchApi batch, CharSequence text, int x, int y, int width, int height, Alignment horizontal, Alignment vertical);

    /**
     * measureHeight treats the result as the number of characters from start that go on the line.
     */
    int fitRange(CharSequence text, int start, int end, int maxWidth, boolean wrap);

    int glyphWidth(int index);

    int lineHeight();

    int measureAdvance(CharSequence text);

    /**
     * ScaledFont converts the layout's step and cursor back to its own units after this call.
     */
    void layoutInto(BoardSolver layout, int index, CharSequence text, int width, int height, Alignment horizontal, Alignment vertical);

    int hitTest(int px, int py, CharSequence text, int width, int height, Alignment horizontal, Alignment vertical);

    void drawNatural(BatchApi batch, CharSequence text, int color, int x, int y, int width, int height);

    FontMetrics copy();

    void drawWith(BatchApi batch, CharSequence text, TintSettings tint, int x, int y, int width, int height, Alignment horizontal, Alignment vertical);

    int fit(CharSequence text, int end, int maxWidth);

    void drawSimple(Batch batch, CharSequence text, int x, int y, int width, int height);

    int offsetFor(int index, CharSequence text);

    void drawStyled(BatchApi batch, CharSequence text, TintSettings tint, int x, int y, int width, int height);
}
