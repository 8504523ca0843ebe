package listeners;

import app.async.Callback;
import app.avatar2.AsyncCallback;
import app.gameui.Label;

/**
 * Hands the outcome of a step of an account or avatar request back to the callback that started
 * it (target); kind names the step. Kind 4 follows the e-mail change of a password change, kind
 * 13 the bundle task of a bundle download; both are handled alike. A failure goes to the
 * callback, which closes its progress label and reports it; a success closes that label.
 */
public final class KindListener extends Callback {
    public final AsyncCallback target;
    public final int kind;

    public KindListener(AsyncCallback target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        ((Label) this.target.owner).deactivate();
    }

    @Override
    public final void onFailure(Exception error) {
        this.target.onFailure(error);
    }
}
