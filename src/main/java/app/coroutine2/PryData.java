package app.coroutine2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

/**
 * Helpers of {@link ThreadLocalContext}: the result that a finished coroutine's state stands for,
 * and the undispatched coroutine up the call chain that restores the thread context.
 */
public final class PryData {

    private PryData() {
    }

    /**
     * The result to resume a continuation with: a failure for a state that completed with an
     * exception, else the value that the state holds.
     */
    public static Object unwrapResult(Object state) {
        if (state instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) state).cause);
        }
        return JobSupportKt.unboxState(state);
    }

    /**
     * Finds the {@link ThreadLocalContext} that the continuation's callers run in, when the context
     * is marked with {@link ContextKey#KEY}, and has it keep the context and the old thread
     * context value for its afterResume. Null when there is none.
     */
    public static ThreadLocalContext prepareLocal(Continuation continuation, CoroutineContext context, Object oldValue) {
        if (!(continuation instanceof CoroutineStackFrame) || context.get(ContextKey.KEY) == null) {
            return null;
        }
        CoroutineStackFrame frame = ((CoroutineStackFrame) continuation).getCallerFrame();
        while (frame != null) {
            if (frame instanceof ThreadLocalContext) {
                ThreadLocalContext completion = (ThreadLocalContext) frame;
                completion.setThreadLocal(context, oldValue);
                return completion;
            }
            frame = frame.getCallerFrame();
        }
        return null;
    }
}
