package accountrpc;

import app.error.LevelError;
import app.io.FlowControlReader;
import rpc.Client;
import rpc.ResponseReader;
import app.system.Platform;
import async.ErrorHandler;

/**
 * Reads the server's reply to an e-mail change sent for a platform: a success flag, followed by
 * the error when the change was refused. Errors go to the handler.
 */
public final class EmailReplyHandler implements ResponseReader {
    public final Client client;
    public final Platform platform;
    public final ErrorHandler handler;

    public EmailReplyHandler(Client client, Platform platform, ErrorHandler handler) {
        this.client = client;
        this.platform = platform;
        this.handler = handler;
    }

    @Override
    public final void readFrom(FlowControlReader reader) {
        boolean success = reader.readBoolean();
        if (!success) {
            this.handler.onError((Exception) LevelError.CODEC.read(reader));
        }
    }

    @Override
    public final void onError(Exception exception) {
        this.handler.onError(exception);
    }
}
