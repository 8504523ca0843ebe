/*
 * Flag record keyed by a ComparableKey, holding a flagged marker and a time. id() returns that key
 * as its Value.
 */
package app.codec6;

import app.ids.SlotFactory;
import app.ids.Value;

import app.time.DateTime;

public final class FlagNode implements SlotFactory {

    public static final TypeCodec CODEC = new TypeCodec(3);
    
    public final ComparableKey key;
    
    public boolean flagged;
    
    public DateTime time;
    
    public FlagNode(ComparableKey owner) { this.key = owner; }
    
    /** @return {@link #key} */
    @Override
    public final Value id() { return key; }
}
