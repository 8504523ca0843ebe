package actor;

import app.film.PictBase;

/**
 * A label with its own pictures and no actor references: name, info text, tint and the two
 * fonts that the goal codec reads and writes.
 */
public final class ActorPictLabel {

    public String name;
    public String info;
    public int tint;
    public PictBase font;
    public PictBase fallbackFont;

    @Override
    public final String toString() {
        return this.name;
    }
}
