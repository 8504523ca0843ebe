package util.concurrent;

import kotlin.coroutines.CoroutineContext;
import app.coroutine2.w0_2;

public final class Slots {
    public final Object[] values;
    public final w0_2[] handles;

    /**
     * values and handles are parallel arrays of equal size, and the context is not stored.
     */
    public Slots(CoroutineContext context, int size) {
        this.values=new Object[size];
        this.handles=new w0_2[size];
    }
}
