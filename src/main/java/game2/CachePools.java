/*
 * Shared static maps; DualDispatch looks up PRIMARY_POOL by index and casts the entries to Canvas.
 */
package game2;

import app.collect.IntObjectMap;

import app.collect.ObjectMap;

public abstract class CachePools
{
    public static final IntObjectMap PRIMARY_POOL = new IntObjectMap(32);
    public static final ObjectMap SECONDARY_POOL = new ObjectMap(32);

}
