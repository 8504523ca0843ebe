/*
 * Coroutine dispatcher that forwards dispatch, dispatchYield and isDispatchNeeded unchanged to a
 * wrapped dispatcher, and returns a fixed label from toString.
 */
package util.concurrent;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import app.coroutine2.t_2;
import app.coroutine2.u;

public final class NamedDispatcher extends CoroutineDispatcher implements u {
    public final CoroutineDispatcher dispatcher;
    public final String label;

    public NamedDispatcher(CoroutineDispatcher dispatcher, String label) {
        // The u check only decides whether t_2 is touched; the wrapped dispatcher is stored either
        // way.
        u delegate = dispatcher instanceof u ? (u) dispatcher : null;
        if (delegate == null) {
            // reading the field makes sure t_2 is initialized
            int fallback = t_2.a;
        }

        this.dispatcher=dispatcher;
        this.label=label;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        this.dispatcher.dispatch(context, block);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        this.dispatcher.dispatchYield(context, block);
    }

    @Override
    public final boolean isDispatchNeeded(CoroutineContext context) {
        // Because this also delegates, the wrapper never changes when work is dispatched or run in
        // place.
        return this.dispatcher.isDispatchNeeded(context);
    }

    @Override
    public final String toString() {
        // The label replaces the wrapped dispatcher's own string form.
        return this.label;
    }
}
