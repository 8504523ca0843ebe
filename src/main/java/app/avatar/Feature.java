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

    @Override
    public final PictBase getPict() {
        return pict;
    }

    public final boolean isReady() {
        // Ready once nothing remains; zero or negative both count.
        return remaining <= 0L;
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
