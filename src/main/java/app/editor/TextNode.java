/*
 * Text element that shows a key's description and keeps a minimum width. When masked is set, it
 * describes the key that keyFor maps textSource to, not textSource itself.
 */
package app.editor;

import app.effects.TextElement;

import app.font.ScopedStateNode;

import app.math.MathUtil;

import app.shortcuts.KeyCode;

import app.ui13.GameBase;

public final class TextNode extends TextElement {
    public final boolean masked;
    public final KeyCode textSource;

    public TextNode(ScopedStateNode engine, boolean masked, KeyCode displayKey) {
        this.masked = masked;
        this.textSource = displayKey;
        super(engine, null, -16777216);
    }

    @Override
    public final int getWidthAt(int index) {
        // Ignores index and always gives the same result as getWidth.
        return this.getWidth();
    }

    @Override
    public final CharSequence getText() {
        if(this.masked) return GameBase.describeKey(GameBase.keyFor(this.textSource));
        else return GameBase.describeKey(this.textSource);
    }

    @Override
    public final int getWidth() {
        int w = super.getWidth();
        // The text is cast to String, so getText must return a String here.
        String t = (String) this.getText();
        // Single-character text is at least 10 wide and longer text at least 18, so "A" at width 7
        // gives 10 and "Ctrl" at width 25 stays 25.
        if(t.length() == 1) {
            int[] table = MathUtil.TABLE;
            return w >= 10 ? w : 10;
        }
        else {
            int[] table = MathUtil.TABLE;
            return w >= 18 ? w : 18;
        }
    }
}
