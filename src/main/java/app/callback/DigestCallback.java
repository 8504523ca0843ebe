package app.callback;

/**
 * Callback that routes a result to its target by kind, as CallbackRouter does: kind 2 hands a
 * loaded campaign to a task callback as a validated map bundle.
 */
public final class DigestCallback extends CallbackRouter {

    public DigestCallback(Object target, int kind) {
        super(target, kind);
    }
}
