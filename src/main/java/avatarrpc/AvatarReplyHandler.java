package avatarrpc;

import app.error.LevelError;
import app.ids.Suid;
import app.io.FlowControlReader;
import handlers.ResultAction;
import rpc.ResponseReader;

/**
 * Reads the server's reply to an avatar feature request: a success flag, then for a new feature
 * (kind 0, opcode 12) its id and for an update (kind 1, opcode 13) nothing more, or the error when
 * the request was refused. Both go to the action.
 */
public final class AvatarReplyHandler implements ResponseReader {
    public final ResultAction action;
    public final int kind;

    public AvatarReplyHandler(ResultAction action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void readFrom(FlowControlReader reader) {
        if (!reader.readBoolean()) {
            this.action.onError((Exception) LevelError.CODEC.read(reader));
            return;
        }
        switch (this.kind) {
            case 0:
                this.action.onSuccess(Suid.CODEC.read(reader));
                return;
            default:
                this.action.onSuccess(null);
                return;
        }
    }

    @Override
    public final void onError(Exception exception) {
        this.action.onError(exception);
    }
}
