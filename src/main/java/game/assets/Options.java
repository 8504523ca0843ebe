package game.assets;

import app.account.UserId;
import util.compare.FieldMarker;
import app.film.PictBase;
import app.pixel.ObjectSerializer;
import app.ref.FileReference;

/**
 * Scenario data copied into a Deck; its value is always null.
 */
public final class Options implements FieldMarker {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer( 19 );
    public String name;
    public UserId size;
    public String tag;
    public PictBase bounds;
    public int count;
    /** Where the bundle's settings are kept once the bundle has been written. */
    public FileReference reference;
    /** Loads the preview picture (bounds) for the callbacks queued on it. */
    public final OptionsLoader loader = new OptionsLoader(this);

    @Override
    public final Object getValue() { return null; }
}
