package app.asset;

import app.collect.ByteRingBuffer;
import app.collect.ObjectList;
import app.error.IoError;
import app.error2.ArenaException;
import app.events.Producer;
import app.io.BufferDataInput;
import app.io.BufferDataOutput;
import app.io.ByteArrayReader;
import app.io.ChunkedByteStream;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

/**
 *	Util for a generic data type to implement a Serializable method.
 */
public abstract class Serializer implements ValueCodec, Format, model.Pool {
    /**
     * The mode controls the wire format. In mode 0 the frame is written even for null values, and
     * any other mode writes a boolean presence flag before each value.
     */
    public final int mode; // (0: written without a null flag, otherwise preceded by a null flag)

    public Serializer(int mode) {
        this.mode = mode;
    }

    public abstract void writeBody(TaggedWriter out, Object data) throws IoError;

    public abstract Object readBody(FlowControlReader in, int dataDesc);

    public abstract int getTypeTag();

    public int estimateSize(Object t) {
        return 256;
    }

    /**
     * A leading false means an empty list, and the reader is then left unclosed. The element count
     * comes straight from the stream and sizes the list before any element is read.
     */
    public ObjectList readList(byte[] bytes) {
        ByteArrayReader byteReader = new ByteArrayReader(bytes);
        DataInputReader dataInputReader = new DataInputReader(byteReader);
        FlowControlReader reader = new FlowControlReader(dataInputReader);

        if (reader.readBoolean()) {
            int elementCount = reader.readInt();
            ObjectList list = new ObjectList(elementCount, true);

            for (int i = 0; i < elementCount; i++) {
                Object data = readValue(reader);
                list.add(data);
            }/*rof*/

            reader.close();
            return list;
        } else {
            return new ObjectList(0, true);
        }/*se*/
    }/*f*/

    /**
     * The output is preallocated as estimate/8+4 per element. With the default estimate of 256
     * that is 36 per element, so 10 elements start at 360. The list header is a true flag followed
     * by the count, matching what readList expects.
     */
    public byte[] writeArray(Object[] objectArray) throws IoError {
        int len = 0;
        // compute a good guess for the size in bytes, then allocate one bytearray for all that.
        for (int i = 0; i < objectArray.length; i++) {
            int est = estimateSize(objectArray[i]);
            len += ((est / 8) + 4);
        }/*rof*/

        ChunkedByteStream byteOutputWriter = new ChunkedByteStream(len);
        DataOutputWriter dataOutputWriter = new DataOutputWriter(byteOutputWriter);
        TaggedWriter out = new TaggedWriter(dataOutputWriter);

        out.writeBoolean(true);
        out.writeInt(objectArray.length);

        for (int i = 0; i < objectArray.length; i++) {
            writeValue(out, objectArray[i]);
        }/*rof*/

        out.close();

        return byteOutputWriter.toByteArray();
    }/*f*/

    public Object deserialize(byte[] bytes) {
        ByteArrayReader byteReader = new ByteArrayReader(bytes);
        DataInputReader dataInputReader = new DataInputReader(byteReader);
        FlowControlReader reader = new FlowControlReader(dataInputReader);
        Object data = readValue(reader);
        reader.close();
        return data;
    }/*f*/

    /**
     * This must mirror writeValue's layout for the same mode. enterFrame is given the expected
     * type tag, and finishFrame moves on to the frame end.
     */
    @SuppressWarnings("unchecked")
    public final <T> T readValue(FlowControlReader in) {
        switch (mode) {
            case 0: {
                Object t = readBody(in, in.enterFrame(this.getTypeTag()));
                in.finishFrame();
                return (T) t;
            }

            default:
                if (in.readBoolean()) {
                    Object t = readBody(in, in.enterFrame(this.getTypeTag()));
                    in.finishFrame();
                    return (T) t;
                } else {
                    return null;
                }/*se*/
        }/*hctiws*/
    }

    /**
     * Skips the value given.
     * @return 'false' when the value is something else than an element (i.e. NULL).
     */
    public boolean skipValue(FlowControlReader in) {
        if (mode == 0 || in.readBoolean()) {
            in.skipToEnd();
            return true;
        } else {
            return false;
        }
    }

    public byte[] serialize(Object t) throws IoError {
        int est = estimateSize(t);
        ChunkedByteStream byteOutputWriter = new ChunkedByteStream(est / 8 + 4);
        DataOutputWriter dataOutputWriter = new DataOutputWriter(byteOutputWriter);
        TaggedWriter out = new TaggedWriter(dataOutputWriter);
        writeValue(out, t);
        out.close();
        return byteOutputWriter.toByteArray();
    }/*f*/

    public final void writeValue(TaggedWriter out, Object t) throws IoError {
        // null objects
        switch (mode) {
            case 0:
                out.writeTaggedInt(this.getTypeTag());
                writeBody(out, t);
                out.writeFrameEnd();
                return;
            default:
                if (t != null) {
                    out.writeBoolean(true);
                    out.writeTaggedInt(this.getTypeTag());
                    writeBody(out, t);
                    out.writeFrameEnd();
                } else {
                    out.writeBoolean(false);
                }/*se*/
                return;
        }/*hctiws*/
    }/*f*/

    /**
     * Reads one value as written by write (the same as readValue).
     */
    public final Object read(FlowControlReader in) {
        return readValue(in);
    }/*f*/

    /**
     * Writes one value with its frame (the same as writeValue).
     */
    public final void write(TaggedWriter out, Object t) throws IoError {
        writeValue(out, t);
    }/*f*/

    public final Object decode(FlowControlReader in) {
        return readValue(in);
    }/*f*/

    /**
     * Reads one value straight from a data stream that stands at its start.
     */
    public final Object decode(DataInputReader in) {
        return readValue(new FlowControlReader(in));
    }/*f*/

    public final Object copy(Object t) {
        return copyOf(t);
    }/*f*/

    /**
     * A Producer copies itself through produce(), and everything else goes through a
     * serialize and read round trip.
     */
    public Object copyOf(Object t) {
        if (t == null) {
            return null;
        }/*f*/

        if (t instanceof Producer) {
            return ((Producer) t).produce();
        }

        return copyViaBuffer(t);
    }/*f*/

    /**
     * The ring buffer is created before the null check. Its count and head are reset after reading
     * so the buffer can be reused empty. An IoError is rethrown unchecked.
     */
    public Object copyViaBuffer(Object t) {
        int len = this.estimateBufferSize(t);
        ByteRingBuffer buffer = new ByteRingBuffer(len);

        if (t == null) {
            return null;
        }/*f*/

        try {
            BufferDataOutput flow = new BufferDataOutput(buffer);
            TaggedWriter out = new TaggedWriter(flow);
            this.writeValue(out, t);

            BufferDataInput inputReader = new BufferDataInput(flow);
            FlowControlReader reader = new FlowControlReader(inputReader);
            Object copy = readValue(reader);

            buffer.count = 0;
            buffer.head = 0;

            return copy;
        } catch (IoError e) {
            throw new ArenaException(e);
        }
    }/*f*/

    public int estimateBufferSize(Object t) {
        return 32;
    }/*f*/
}
