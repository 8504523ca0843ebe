package app.avatar;

import app.account.UserId;
import app.codec.TypedValueSerializer;
import app.film.PictBase;
import app.film.PictHolder;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import locale.AppLocale;
import app.time.DateTime;

/**
 * Avatar feature identified only by its layer key; equality and hash ignore every other field.
 */
public final class Feature implements SlotFactory, PictHolder {

    public String label;
    public String description;
    public String tag;
    public int count;
    public long remaining;
    public long lastMillis;
    public boolean flagged;
    public UserId user;
    public long endMillis;
    public long startMillis;
    public DateTime startDate;
    public DateTime endDate;
    public SmallInt startValue;
    public SmallInt endValue;
    public Breed breed;
    public Style style;
    public PictBase pict;
    public final LayerKey key;
    public boolean hidden;

    /**
     * Stored with the feature and read back as written: its part, art and desktop names, sort
     * order, revision, lock, stamp, creation and change times, extra part, and the times it was
     * published and removed (null when not).
     */
    public SmallInt part;
    public String artName;
    public String desktopName;
    public int sortOrder;
    public long revision;
    public boolean locked;
    public long stamp;
    public long created;
    public long modified;
    public SmallInt extraPart;
    public DateTime publishedAt;
    public DateTime removedAt;

    /** Whether the title is translated; an untranslated one is shown underlined. */
    public boolean translated;

    /**
     * Read from the avatar editor when the feature is built: the number of layers, the total
     * length of their data, how many part combinations they give and the first layer's name.
     */
    public int layerCount;
    public long pixels;
    public long combinations;
    public String layerName;

    /** An addon needs its base component owned before it produces valid results. */
    public boolean isAddon;
    public LayerKey baseComponent;

    /**
     * Set when a new feature is made: subtitle, sequence, tags, level, weight, place and image,
     * whether it is enabled, its validity and expiry times, price, and creation and change times.
     */
    public String subtitle;
    public int sequence;
    public String tags;
    public long level;
    public SmallInt weight;
    public String geoInfo;
    public String imageId;
    public boolean enabled;
    public long validFrom;
    public long validUntil;
    public long expiresAt;
    public Long price;
    public DateTime createdAt;
    public DateTime updatedAt;

    @Override
    public final PictBase getPict() {
        return pict;
    }

    public final boolean isReady() {
        // Ready once nothing remains; zero or negative both count.
        return remaining <= 0L;
    }

    /** The id of the base component, as held in the owned components. */
    public final Value baseComponentId() {
        return baseComponent;
    }

    /** Features sort by their sort order. */
    public final Integer getSortKey() {
        return sortOrder;
    }

    public Feature(LayerKey key) {
        this.key = key;
    }

    public final BreedStyleKey buildSnapshot() {
        Breed breed;
        // A missing breed falls back to Breed.HEAD_BREED; the style may still be null.
        return new BreedStyleKey(((breed = this.breed) != null ? breed : Breed.HEAD_BREED), this.style);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Feature)) {
            return false;
        }
        return key.equals(((Feature) o).key);
    }

    @Override
    public final int hashCode() {
        Value value = key;
        // Null key hashes to 0, but equals would throw on a null key.
        return value == null ? 0b0 : value.hashCode();
    }

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b11000);

    @Override
    public final Value id() {
        return key;
    }

    @Override
    public final void setPict(PictBase pict) {
        this.pict = pict;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        String label = this.label;
        // The label is treated as a translation key for the current locale.
        return ActiveBundle.current.translate(label, locale);
    }
}
