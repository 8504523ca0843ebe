/*
 * The unnamed TagElement at the top of a parsed tree; toString writes the whole tree back as
 * markup through its Decoration.
 */
package app.markup;

import app.collect.TextBuilder;

public final class RootElement extends TagElement {

    public final Decoration deco;

    public RootElement(Decoration deco) {
        super(null, null);
        this.deco = deco;
    }

    public final String toString() {

        TextBuilder buffer = new TextBuilder(256);

        deco.writeElement(buffer, this);

        return buffer.toString();
    }
}
