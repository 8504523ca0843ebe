package task;

import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;

/**
 * Callback of an invitation sent through a messenger (owner: the handler that sent it; kind 14
 * is a game invitation): success tells the user it went out, a failure is shown.
 */
public final class InvitationTask {
    public final Object owner;
    public final int kind;

    public InvitationTask(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onSuccess() {
        AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS,
                GameBase.translate("InvitationSent[i18n]: Invitation Sent"),
                GameBase.translate("InvitationSentETC[i18n]: The invitation has been sent."));
    }

    public void onFailure(final Exception error) {
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
