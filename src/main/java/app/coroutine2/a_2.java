package app.coroutine2;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletedExceptionally;

/**
 * Base of a coroutine that is itself the continuation of its body: when the body resumes it with
 * its result, that result becomes the final state and is handed to {@link #d}.
 */
public abstract class a_2 implements Continuation<Object> {
	public final CoroutineContext context;
	public final boolean active;

	public a_2(CoroutineContext parentContext, boolean active) {
		this.context = parentContext;
		this.active = active;
	}

	@Override
	public CoroutineContext getContext() {
		return context;
	}

	@Override
	public void resumeWith(Object result) {
		Object state = result instanceof Result.Failure ? new CompletedExceptionally(((Result.Failure) result).exception, false) : result;
		d(state);
	}

	/** Called when the coroutine has completed with the given final state; nothing by default. */
	public void c(Object state) {
	}

	/** Called when the body has resumed this coroutine with its final state. */
	public void d(Object state) {
		c(state);
	}

	/** Whether the coroutine runs in the scope of its caller. */
	public boolean s() {
		return false;
	}

	/** A coroutine has no source line of its own to show in a stack trace. */
	public StackTraceElement getStackTraceElement() {
		return null;
	}
}
