package game.assets;

import app.account.UserId;
import app.film.PictBase;
import app.ids.IntCode;
import packs.PackMarkerOne;
import app.pixel.ObjectSerializer;
import app.ref.FileReference;
import app.ref.ResourceKind;

/**
 * A deck entry whose value is its id; id is fixed at construction and may be null.
 */
public final class Item implements PackMarkerOne {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer(17);
    /** The same serializer, under the name that writers of items use. */
    public static final ObjectSerializer SERIALIZER = COMPARATOR;
    public final IntCode id;
    public String name;
    public String path;
    public boolean selected;
    public UserId size;
    public PictBase bounds;
    public short minLevel;
    public short maxLevel;
    public int count;
    public boolean visible;
    public boolean enabled;
    /** Where the map is stored once its bundle is written, and which part of the bundle it is. */
    public FileReference reference;
    public ResourceKind kind;

    /**
     * findItem compares against this id, with null matching only a null search.
     */
    public Item(IntCode id) {
        this.id = id;
    }

    @Override
    public final Object getValue() {
        return this.id;
    }
}
