/*
 * Pairs a StyleKey, returned as the slot id, with a DateTime field named cache that callers fill
 * after construction.
 */
package app.avatar;

import app.codec.TypedValueSerializer;
import app.ids.SlotFactory;
import app.ids.Value;
import app.time.DateTime;

public final class StyleKeyHolder implements SlotFactory {

    public final StyleKey key;

    @Override
    public final Value id() {
        return key;
    }

    public StyleKeyHolder(StyleKey key) {
        this.key = key;
    }

    public DateTime cache;

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b10110);
}
