package reactive;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The subject that a coroutine runs for: the coroutine is both started on it and completes to it,
 * and continuation holds its next step until it has finished.
 */
public final class Subject implements Continuation<Object> {
	/** The next step of the coroutine; null once it has run to its end. */
	public Continuation<?> continuation;

	@Override
	public CoroutineContext getContext() {
		return EmptyCoroutineContext.INSTANCE;
	}

	/** The coroutine has finished: no step is left, and a failure is thrown on to the caller. */
	@Override
	public void resumeWith(Object result) {
		this.continuation = null;
		ResultKt.throwOnFailure(result);
	}
}
