package app.coroutine;

import app.crash.Context2;
import app.crash.Continuation;
import app.crash.EmptyContext;

/** For coroutines with restricted suspension. */
public abstract class RestrictedCoroutine extends CoroutineBase {

    /**
     * A completion with any context other than the empty one is rejected at construction; a null
     * completion is accepted.
     */
    public RestrictedCoroutine(Continuation completion) {
        super(completion);
        if (completion != null) {
            if (completion.getContext() != EmptyContext.INSTANCE)
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public Context2 getContext() {
        return EmptyContext.INSTANCE;
    }
}
