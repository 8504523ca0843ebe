package app.message;

import app.asset.Serializer;
import topic.SortKey;

/**
 * The status the mail server answers a stored record with: the key the record is filed under. The
 * keys ({@link SortKey}) are the status messages, and are read with the keys' codec.
 */
public interface StatusMessage {

    /** Reads a status message: a {@link SortKey}. */
    Serializer CODEC = SortKey.KEY;
}
