/*
 * Coroutine adapter that holds a Kotlin Continuation and resumes it with state converted by r_2.g.
 * It resumes either through interception or directly, and it exposes that continuation as its
 * caller frame.
 */
package util.concurrent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import app.coroutine2.a_2;
import app.coroutine2.r_2;

public class ResumeContinuation extends a_2 implements CoroutineStackFrame {
    public final Continuation continuation;

    public ResumeContinuation(Continuation continuation, CoroutineContext context) {
        super(context, true);
        this.continuation = continuation;
    }

    @Override
    public void c(Object state) {
        // Interception is done again on each call to c, starting from the wrapped continuation.
        Continuation intercepted = IntrinsicsKt.intercepted(this.continuation);
        DispatchedContinuationKt.resumeCancellableWith(intercepted, r_2.g(state));
    }

    @Override
    public void d(Object state) {
        // d resumes the wrapped continuation directly, while c first routes it through
        // IntrinsicsKt.intercepted and DispatchedContinuationKt.resumeCancellableWith.
        this.continuation.resumeWith(r_2.g(state));
    }

    @Override
    public final boolean s() {
        return true;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        // Lets coroutine stack walking continue into the wrapped continuation when that
        // continuation is itself a CoroutineStackFrame; otherwise the chain ends with null.
        Continuation caller = this.continuation;
        return caller instanceof CoroutineStackFrame ? (CoroutineStackFrame)caller : null;
    }

}
