/*
 * Holds one object set and a static type codec built with 10.
 */
package spawn;

import app.collect.ObjectSet;
import app.codec4.TypeCodec;

public final class FactionSpawns {
   public ObjectSet factionSpawn;
   public static final TypeCodec cacheKey = new TypeCodec(10);
}
