package app.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

/**
 * Outside code: the scoped coroutine of kotlinx-coroutines (kotlinx.coroutines.internal.
 * ScopeCoroutine, served by Maven as kotlinx-coroutines-core-jvm) under the name and constructor
 * form that the app's coroutine code uses: the continuation first, then the context.
 */
public abstract class AbstractCoroutine<T> extends ScopeCoroutine<T> {
    /** The continuation that the coroutine resumes; the same as uCont. */
    public final Continuation<T> continuation;

    public AbstractCoroutine(Continuation<T> continuation, CoroutineContext context) {
        super(context, continuation);
        this.continuation = continuation;
    }
}
