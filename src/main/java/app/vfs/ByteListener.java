package app.vfs;

import app.error.IoError;
import app.film.PictBase;

/**
 * Receives pushed bytes: any number of onData calls, then onEnd or onError.
 */
public interface ByteListener {
    void onData(byte[] chunk);

    void onError(IoError err);

    void onEnd();

    /**
     * A picture load delivered its picture, or the encoded bytes of an empty one: the encoded
     * bytes are pushed as one chunk.
     */
    default void onLoaded(Object picture) {
        onData(picture instanceof byte[] ? (byte[]) picture : ((PictBase) picture).getBytes());
    }

    /**
     * The load that pushed the bytes is complete: the end of the bytes.
     */
    default void onComplete() {
        onEnd();
    }
}
