/*
 * Object encoder whose behaviour is chosen by kind. Kind 1 writes a Map.Entry as two fields, key
 * then value, using the protobuf key and value descriptors. Every other kind rejects the object
 * with an EncodingException that names its canonical class. The registry's kind 0 instance
 * therefore acts as the no-encoder-found fallback.
 */
package app.json;

import app.encoder.DataEncoder;
import app.encoder.EncodingException;
import app.encoder.ObjectEncoder;

import protobuf.ProtobufDataEncoder;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object encoder) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                // Both casts assume kind 1 receives only Map.Entry objects and a DataEncoder;
                // other types fail with ClassCastException.
                Map.Entry entry = (Map.Entry) obj;
                DataEncoder dataEncoder = (DataEncoder) encoder;
                dataEncoder.add(ProtobufDataEncoder.KEY_DESCRIPTOR, entry.getKey());
                dataEncoder.add(ProtobufDataEncoder.VALUE_DESCRIPTOR, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
