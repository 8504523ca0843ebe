/*
 * Leaf element holding plain text. It is never a tag, reports its text as its name and has no
 * children, so child throws an ArenaException for any index.
 */
package app.markup;

import app.error2.ArenaException;

public final class TextElement extends Element {

    public final String text;

    public TextElement(String text) {
        this.text = text;
    }

    public final boolean isTag() {
        return false;
    }

    public final String name() {
        return text;
    }

    public final Object attributes() {
        return null;
    }

    public final int childCount() {
        return 0;
    }

    public final Element child(int index) {
        throw new ArenaException("No sub-elements.", 0);
    }

    public final String toString() {
        return text;
    }
}
