package app.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * Outside code: the thread context helpers of kotlinx-coroutines (kotlinx.coroutines.internal.
 * ThreadContextKt, served by Maven as kotlinx-coroutines-core-jvm) under the names that the app's
 * coroutine code uses. UNDEFINED is the value that updateThreadContext returns when the context
 * has no thread context elements.
 */
public final class ThreadContextUtil {
    public static final Object UNDEFINED = ThreadContextKt.NO_THREAD_ELEMENTS;

    private ThreadContextUtil() {
    }

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }
}
