/*
 * Base continuation for Kotlin coroutines that may only run in the empty coroutine context. The
 * constructor rejects any completion whose context is something else, and getContext always
 * reports the empty context, so subclasses never carry a dispatcher or other context elements.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/** For coroutines with restricted suspension. */
public abstract class RestrictedCoroutine extends BaseContinuationImpl {

    public RestrictedCoroutine(Continuation completion) {
        super(completion);
        // A null completion skips the context check.
        if (completion != null) {
            if (completion.getContext() != EmptyCoroutineContext.INSTANCE)
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
