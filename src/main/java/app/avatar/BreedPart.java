/*
 * Immutable part of a breed: its SmallInt id, which orders and resolves layers, plus a name and a
 * display label.
 */
package app.avatar;

import app.ids.SmallInt;

public final class BreedPart {
    public final SmallInt id;
    public final String name, label;


    public BreedPart(SmallInt id, String name, String label) {
        super();
        this.id   = id;
        this.name = name;
        this.label = label;
    }
}
