package app.channel;

import app.async.Callback;
import app.async.DataCallback;
import app.error.LevelError;
import app.events.ValueEvent;
import app.io.RequestWriter;
import app.results.ResultHolder;
import hooks.ResultHandler;

/**
 * Sends one event on a channel: its kind and its value. The answer, a success flag or the
 * encoded error, goes to the callback; a null callback leaves failures to be logged.
 */
public final class SendTask implements Runnable, ResultHandler {
    public final Channel sink;
    public final DataCallback callback;
    public final ValueEvent event;
    /** Whether the event goes out as a stream message rather than a plain request. */
    public final boolean stream;

    public SendTask(Channel sink, DataCallback callback, ValueEvent event, boolean stream) {
        this.sink = sink;
        this.callback = callback != null ? callback : Callback.FALLBACK;
        this.event = event;
        this.stream = stream;
    }

    @Override
    public final void run() {
        try {
            RequestWriter writer = this.stream ? this.sink.newMessage() : this.sink.newRequest();
            writer.writeInt(this.event.kind);
            writer.writeInt(this.event.value);
            writer.send(this);
        } catch (Exception e) {
            this.callback.onFailure(e);
        }
    }

    @Override
    public final void handleResult(ResultHolder result) {
        if (result.success) {
            this.callback.onSuccess(this.event);
        } else {
            this.callback.onFailure((Exception) LevelError.CODEC.readValue(result.reader));
        }
    }
}
