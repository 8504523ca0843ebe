package app.vfs;

import app.error.IoError;

/**
 * Receives pushed bytes: any number of onData calls, then onEnd or onError.
 */
public interface ByteListener {
    void onData(byte[] chunk);

    void onError(IoError err);

    void onEnd();
}
