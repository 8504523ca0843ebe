/*
 * Value stored per pack in PlayMapCache: a set of play pairs and a last-use timestamp.
 */
package app.codec5;

import app.collect.ObjectSet;
import app.time.DateTime;

public final class PlayMapEntry {
    public static final TypedCodec TYPE = new TypedCodec(7);

    public ObjectSet entries;
    public DateTime timestamp;
}
