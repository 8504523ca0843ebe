/*
 * Two parallel arrays of the given length, one of plain values and one of ThreadContextElement
 * handles, both starting as nulls; a negative size throws NegativeArraySizeException.
 */
package util.concurrent;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class Slots {
    public final Object[] values;
    public final ThreadContextElement[] handles;

    public Slots(CoroutineContext context, int size) {
        this.values=new Object[size];
        this.handles=new ThreadContextElement[size];
    }
}
