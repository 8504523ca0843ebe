/*
 * Writes a String (kind 0) or a Boolean (any other kind) as a bare value through the supplied
 * context.
 */
package app.json;

import app.encoder.ValueEncoder;
import app.encoder.ValueEncoderContext;

import java.io.IOException;

public final class PrimitiveEncoder implements ValueEncoder {
    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.kind) {
            case 0:
                ((ValueEncoderContext) context).addString((String) obj);
                return;
            default:
                ((ValueEncoderContext) context).addBoolean(((Boolean) obj).booleanValue());
                return;
        }
    }
}
