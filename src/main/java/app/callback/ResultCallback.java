package app.callback;

import app.async.Callback;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.rpc.MapActions;

/**
 * Forwards a decoded response value, or the error it carries, to the
 * callback passed as input. The kind selects how the value is read.
 */
public final class ResultCallback implements MapActions {

    // Properties -------------------------------------------------------------

    private final int kind;
    private final Callback callback;

    // Constructors -----------------------------------------------------------

    public ResultCallback(Callback callback, int kind) {
        this.kind     = kind;
        this.callback = callback;
    }

    // Contract ---------------------------------------------------------------

    @Override
    public void onResponse(FlowControlReader in) {
        // Every kind first reads a success flag; if false, an error object is decoded in place of
        // the value.
        switch (kind) {
        // Kind 0 delivers a boolean result.
        case 0: {
            if  (in.readBoolean())
                 callback.onResult(in.readBoolean());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        // Kind 1 delivers a string result.
        case 1: {
            if  (in.readBoolean())
                 callback.onResult(in.readString());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        } break;
        // Any kind other than 0 or 1 reads a long, so an unknown kind never throws here.
        default: {
            if  (in.readBoolean())
                 callback.onResult(in.readLong());
            else callback.onFailure((Exception) LevelError.CODEC.read(in));
        }}
    }

    /**
     * Every kind is handled the same: the error goes straight to the callback.
     */
    @Override
    public void onError(Exception error) {
        switch (kind) {
        case 0:
            callback.onFailure(error);
            break;
        case 1:
            callback.onFailure(error);
            break;
        default:
            callback.onFailure(error);
        }
    }

    /**
     * Hands a value that was had without a response (a cached or local copy) to the callback.
     */
    public void succeed(Object value) {
        callback.onResult(value);
    }

    /**
     * Hands an error met before or instead of a response to the callback.
     */
    public void fail(Exception error) {
        callback.onFailure(error);
    }

}
