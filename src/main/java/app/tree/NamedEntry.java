/*
 * Mutable record keyed by a fixed ComparableKey that id() returns. It carries a name, a
 * description, a UserId, an update time and a picture that the PictHolder getter and setter read
 * and replace.
 */
package app.tree;

import app.account.UserId;

import app.film.PictBase;

import app.film.PictHolder;

import app.ids.SlotFactory;

import app.ids.Value;

import app.pair.ObjectCodec;

import app.time.DateTime;

public final class NamedEntry implements SlotFactory, PictHolder {

    public final ComparableKey keyRef;
    public String description;
    public String name;
    @Override
    public final Value id() {
        return keyRef;
    }

    public PictBase state;
    public DateTime updated;

    @Override
    public final PictBase getPict() {
        return state;
    }

    @Override
    public final void setPict(PictBase pict) {
        state = pict;
    }

    public UserId key;

    public static final ObjectCodec CODEC = new ObjectCodec(27);

    public NamedEntry(ComparableKey keyRef) {
        this.keyRef = keyRef;
    }

    @Override
    public final String toString() {
        // String concatenation prints a null name or description as "null".
        return name + ": " + description;
    }
}
