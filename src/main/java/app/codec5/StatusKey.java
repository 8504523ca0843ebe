package app.codec5;

import app.client.MapStore;
import app.maps.MapInfo;
import app.modpack.PackLocator;
import packs.PackEntry;
import registry.Registry;
import util.compare.AbstractComparableWrapper;

public final class StatusKey extends AbstractComparableWrapper {
    /**
     * Codec tag 9 sets this key apart from the others.
     */
    public static final TypedCodec TYPE = new TypedCodec(9);

    public StatusKey(final Comparable value) {
        super(value);
    }

    /**
     * The published description of the map this key names: the map of the pack under the same id
     * in the map store; null while no catalog is registered or the store holds no such pack.
     */
    public final MapInfo info() {
        if (Registry.instance == null || !(Registry.instance.maps instanceof MapStore)) {
            return null;
        }
        PackEntry entry = ((MapStore) Registry.instance.maps).find(new PackLocator(value));
        return entry != null ? entry.pack.owner.map : null;
    }
}
