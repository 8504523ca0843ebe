package df;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Outside code: the shrunk copy of kotlinx-coroutines' dispatched resume
 * (kotlinx.coroutines.internal.DispatchedContinuationKt, served by Maven as
 * kotlinx-coroutines-core-jvm) under the name that the app's coroutine code calls.
 */
public final class d {

    private d() {
    }

    /** Resumes the continuation with the result, through its dispatcher when it has one. */
    public static void d(Object result, Continuation continuation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result);
    }
}
