package je;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Outside code: the shrunk copy of Kotlin's coroutine intrinsics (kotlin.coroutines.intrinsics,
 * served by Maven as kotlin-stdlib) under the name that the app's coroutine code calls.
 */
public final class f {

    private f() {
    }

    /** The continuation wrapped by its context's interceptor, so that it resumes on the dispatcher. */
    public static Continuation Q(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
