/*
 * Scope coroutine that resumes its continuation with the continuation's thread context elements
 * installed, then restores them. When built outside an AgentInfo interceptor, it also records the
 * state of its own context in a per-thread slot, and afterResume restores and clears that slot
 * first. restoreThreadLocal tells a caller whether it should restore its own state.
 */
package app.coroutine2;

import app.common.ContextValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class ThreadLocalContext extends ScopeCoroutine {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocal;

    public ThreadLocalContext(Continuation continuation, CoroutineContext context2) {
        // Adds ContextKey.KEY to the context when it is absent.
        super(context2.get(ContextKey.KEY) == null ? context2.plus(ContextKey.KEY) : context2, continuation);
        this.threadLocal = new ThreadLocal();
        if (continuation.getContext().get(ContinuationInterceptor.Key) instanceof AgentInfo) {
            return;
        }
        // Installs the context's thread elements and restores them at once, keeping the returned
        // state so afterResume can restore it on this thread.
        Object updateThreadContext = ThreadContextKt.updateThreadContext(context2, null);
        ThreadContextKt.restoreThreadContext(context2, updateThreadContext);
        setThreadLocal(context2, updateThreadContext);
    }

    public final boolean restoreThreadLocal() {
        // False only when the slot was set but this thread's value is gone; the slot is cleared in
        // every case.
        boolean z = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !z;
    }

    public final void setThreadLocal(CoroutineContext context, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new ContextValue(context, obj));
    }

    @Override
    public final void afterResume(Object value) {
        if (this.threadLocalIsSet) {
            ContextValue contextValue = (ContextValue) this.threadLocal.get();
            if (contextValue != null) {
                ThreadContextKt.restoreThreadContext((CoroutineContext) contextValue.context, contextValue.value);
            }
            this.threadLocal.remove();
        }
        // The result is unwrapped before uCont is resumed.
        Object unwrapResult = PryData.unwrapResult(value);
        Continuation continuation = this.uCont;
        CoroutineContext context2 = continuation.getContext();
        Object updateThreadContext = ThreadContextKt.updateThreadContext(context2, null);
        // NO_THREAD_ELEMENTS means nothing was changed, so there is nothing to restore per thread.
        ThreadLocalContext threadLocalContext = updateThreadContext != ThreadContextKt.NO_THREAD_ELEMENTS ? PryData.prepareLocal(continuation, context2, updateThreadContext) : null;
        try {
            this.uCont.resumeWith(unwrapResult);
        } finally {
            // Restores the state unless the prepared context reports, through restoreThreadLocal,
            // that it should not.
            if (threadLocalContext == null || threadLocalContext.restoreThreadLocal()) {
                ThreadContextKt.restoreThreadContext(context2, updateThreadContext);
            }
        }
    }
}
