/*
 * Pairs a LayerKey, returned as the slot id, with an AvatarAssembly field that callers set after
 * construction.
 */
package app.avatar;

import app.codec.TypedValueSerializer;
import app.ids.SlotFactory;
import app.ids.Value;

public final class LayerKeyHolder implements SlotFactory {

    public final LayerKey key;

    @Override
    public final Value id() {
        return key;
    }

    public LayerKeyHolder(LayerKey key) {
        this.key = key;
    }

    public AvatarAssembly assembly;

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b10101);
}
