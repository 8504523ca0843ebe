package sync;

import codec.ObjectWriter;

/**
 * Writes alters to a client's stream; a transport holds the one its clients read.
 */
public interface AlterCodec extends ObjectWriter {
}
