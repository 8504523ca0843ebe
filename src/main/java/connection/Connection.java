package connection;

import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The connection that the network services send their requests through: a pooled stream to the
 * server, a secret key for the session and the participant that answers the status queries.
 * Subclasses add only the Participant type or a value that their service needs.
 */
public abstract class Connection extends BaseConnection {
    public Connection(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }

    /**
     * Sets the time in milliseconds that the requests of the calling thread wait for their reply.
     */
    public final void setTimeout(long timeout) {
        putThreadId(timeout);
    }

    /** The request that writeCommand began on this connection, until send sends it. */
    private app.io.RequestWriter request;

    /**
     * Begins the connection's request with its command byte; a connection that carries one request
     * of its own (a payment backend's) is written this way, and send sends it.
     */
    public final void writeCommand(byte command) throws app.error.IoError {
        this.request = beginRequest();
        this.request.writeCommand(command);
    }

    /** Sends the request that writeCommand began; the reply, or the failure, reaches the listener. */
    @SuppressWarnings("unchecked")
    public final void send(rpc.ResponseListener listener) {
        app.io.RequestWriter current = this.request;
        this.request = null;
        current.send(listener);
    }

    /**
     * Asks the server for the accounts of the ids, in their order (the entries request, tag -3,
     * as sendRequest writes it: a count, then for each id a present flag and its key in a block).
     * The reply is a success flag and then the count and the accounts, or the encoded error; the
     * store of the accounts, or the failure, reaches the callback.
     */
    public final void fetch(final app.async.DataCallback callback, app.ids.EntryList ids) {
        try {
            app.io.RequestWriter request = beginRequest();
            request.writeTag((byte) -3);
            request.writeInt(ids.buffer.size);
            for (int i = 0; i < ids.buffer.size; i++) {
                app.ids.Value id = ids.get(i);
                request.writeBoolean(id != null);
                if (id != null) {
                    request.beginBlock(1);
                    app.ids.Suid.KEY.write(request, (app.ids.Suid) id.value);
                    request.endBlock();
                }
            }
            request.send(new rpc.ResponseListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onResponse(app.io.FlowControlReader in) {
                    if (in.readBoolean()) {
                        long count = in.readLong();
                        app.ids.EntryStore accounts = new app.ids.EntryStore(count);
                        for (long i = 0L; i < count; i++) {
                            accounts.add(app.account.Account.CODEC.readValue(in));
                        }
                        // the wall that asked shows them: handed on on the app's main thread
                        com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onSuccess(accounts));
                    } else {
                        Exception failure = (Exception) app.error.LevelError.CODEC.read(in);
                        com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onFailure(failure));
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    callback.onFailure(error);
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
