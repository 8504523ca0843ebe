/*
 * Reads and writes one of two value types as a tagged body. Kind 2 handles Link as an action byte
 * followed by a long id, and any other kind handles Vec3i as three ints x, y and z. readBody
 * builds a blank value and passes it to fillBody, so reading into a fresh instance and into an
 * existing one take the same path. writeBody must emit fields in the order that fillBody reads
 * them.
 */
package app.codec;

import app.asset.AssetCache;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 * Tagged codec for one value type, chosen by the kind given at construction: 2 {@link Link},
 * otherwise {@link Vec3i}. Values can be read into an existing instance (see
 * {@link AssetCache#readInto}), so final fields such as positions are filled in place.
 */
public final class TypeSerializer extends AssetCache {

    /**
     * 2 selects Link; any other value selects Vec3i.
     */
    public final int kind;

    public TypeSerializer(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int getTypeTag() {
        return 1;
    }

    @Override
    public final void fillBody(final FlowControlReader reader, final Object target) {
        switch (kind) {
            case 2: {
                Link link = (Link) target;
                // -1 stands for no action.
                int ordinal = reader.readByte();
                // A byte outside 0 to VALUES.length-1 gives a null action. writeBody writes -1 for
                // a null action, so that value reads back as null.
                link.kind = ordinal >= 0 && ordinal < UnitAction.VALUES.length ? UnitAction.VALUES[ordinal] : null;
                link.id = reader.readLong();
                break;
            }
            default: {
                Vec3i vec = (Vec3i) target;
                vec.xPos = reader.readInt();
                vec.yPos = reader.readInt();
                vec.zPos = reader.readInt();
                break;
            }
        }
    }

    @Override
    public final Object readBody(final FlowControlReader reader, final Object context, final int version) {
        // Starts from an empty Link or the zero vector, whose fields fillBody then sets from the
        // reader.
        Object value = kind == 2 ? new Link() : Vec3i.of(0, 0, 0);
        fillBody(reader, value);
        return value;
    }

    @Override
    public final void writeBody(final TaggedWriter writer, final Object value) throws IoError {
        switch (kind) {
            case 2: {
                Link link = (Link) value;
                writer.writeByte((byte) (link.kind != null ? link.kind.ordinal() : -1));
                writer.writeLong(link.id);
                break;
            }
            default: {
                Vec3i vec = (Vec3i) value;
                writer.writeInt(vec.xPos);
                writer.writeInt(vec.yPos);
                writer.writeInt(vec.zPos);
                break;
            }
        }
    }

    @Override
    public final void writeValue(final TaggedWriter writer, final Object context, final Object value) throws IoError {
        writeBody(writer, value);
    }
}
