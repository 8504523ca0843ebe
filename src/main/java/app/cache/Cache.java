package app.cache;

import app.asset.Serializer;
import app.codec.BoxLayout;
import app.codec.Theme;
import app.collect.Config;
import app.error2.ArenaException;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * Serializer of one value type, chosen by the kind given at construction: 2 for a Config, 17 for
 * a Theme and 18 for a BoxLayout. readBody and writeBody read and write the same fields in the
 * same order for each kind; a null value is written as a false presence flag.
 */
public final class Cache extends Serializer {

    public final int kind;

    public Cache(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final int getTypeTag() {
        return 1;
    }

    @Override
    public final void writeBody(TaggedWriter out, Object data) {
        switch (this.kind) {
            case 2:
                // The properties travel in the text form that Config.parse reads back.
                out.writeString(data.toString());
                break;
            case 17:
                out.writeByte((byte) ((Theme) data).ordinal());
                break;
            case 18: {
                // The tiles travel in the text form that BoxLayout.parse reads back, then the anchor.
                BoxLayout layout = (BoxLayout) data;
                out.writeString(layout.toString());
                out.writeInt(layout.offsetX);
                out.writeInt(layout.offsetY);
                break;
            }
            default:
                throw new ArenaException("Unknown cache kind: " + this.kind, 0);
        }
    }

    @Override
    public final Object readBody(FlowControlReader in, int dataDesc) {
        switch (this.kind) {
            case 2:
                return Config.parse(in.readString());
            case 17:
                return Theme.ALL[in.readByte()];
            case 18: {
                String tiles = in.readString();
                int offsetX = in.readInt();
                int offsetY = in.readInt();
                try {
                    return BoxLayout.parse(tiles, offsetX, offsetY);
                } catch (Exception e) {
                    throw new ArenaException("Invalid box layout: " + tiles, 0);
                }
            }
            default:
                throw new ArenaException("Unknown cache kind: " + this.kind, 0);
        }
    }
}
