package app.coroutine2;

import kotlin.ResultKt;
import kotlinx.coroutines.CompletedExceptionally;

/**
 * Conversions between the final state of a coroutine and the result that its caller resumes
 * with.
 */
public final class r_2 {
	private r_2() {
	}

	/**
	 * The result for a final state: a failure for a state that ended exceptionally, else the value
	 * itself.
	 */
	public static Object g(Object state) {
		if (state instanceof CompletedExceptionally) {
			return ResultKt.createFailure(((CompletedExceptionally) state).cause);
		}
		return state;
	}
}
