/*
 * Reads a tagged stream through a wrapped DataInput. Every value is led by a type byte, frames
 * open with 16 or 80 and close with 32, and limit markers use 48 or 64. Before each delegated
 * read, skipControl consumes the type byte and skips what the caller should not see: values in
 * frames it did not enter, and values after a limit marker above the current frame's limit.
 * enterFrame and finishFrame work in pairs, pushing and popping frameLimit and limit on the two
 * IntStacks so that closing a frame restores its parent's settings.
 */
package app.io;

import app.error2.ArenaException;
import app.collect.ReaderTask;

public final class FlowControlReader implements DataInput {
    /**
     * Nesting below the current frame: each skipped frame start raises it and each 32 lowers it.
     * The frame entered through enterFrame does not raise it, so inside that frame it is 0 at the
     * frame's own level.
     */
    public int depth = 0;
    public final IntStack savedFlags = new IntStack();
    /**
     * The highest limit the current frame accepts, taken from enterFrame's argument. At top level,
     * a value after a limit marker with a higher value is skipped.
     */
    public int frameLimit = Integer.MIN_VALUE;
    public final IntStack savedLimits = new IntStack();
    /**
     * The last limit marker read at depth 0 in the current frame. enterFrame resets it to
     * Integer.MIN_VALUE, so a frame's leading values are read.
     */
    public int limit = Integer.MIN_VALUE;
    public final DataInput source;

    public FlowControlReader(DataInput source) {
        this.source = source;
    }

    /**
     * Opens the next frame and closes it at once, discarding its id and contents and restoring the
     * saved limits. Values before that frame are skipped as well.
     */
    public void skipToEnd() {
        enterFrame(Integer.MIN_VALUE);
        finishFrame();
    }

    public void onDrain(Callback r) {
        DataInput s = this.source;
        // The subscription works only when the source is a DataInputReader; any other source
        // throws ArenaException.
        if (s instanceof DataInputReader) ((DataInputReader) s).subscribe(new ReaderTask(this, r, 13));
        else throw new ArenaException("Needs implementation (got confused by all the generic stuff...)", 0);
    }

    /**
     * A presence flag comes first, then the value only if the flag is true. Each readBoolean
     * consumes its own type byte.
     */
    public Boolean readOptionalBoolean() {
        if (readBoolean()) {
            return readBoolean();
        } else {
            return null;
        }
    }

    public Long readOptionalLong() {
        if (readBoolean()) {
            return readLong();
        } else {
            return null;
        }
    }

    public void skipControl() {
        DataInput source = this.source;
        byte control = source.readByte();
        // The loop exits only on a value code (low nibble non-zero) at depth 0 with limit within
        // frameLimit. That type byte is already consumed, so the caller's read starts at the
        // value. Example with frameLimit 3: marker 64 with 5 followed by code 5 skips the int,
        // while marker 64 with 2 lets it be read.
        while ((control & 0x0F) == 0 || depth != 0 || limit > frameLimit) {
            switch (control) {
                // Any code not listed throws ArenaException, so the stream may contain only these
                // codes.
                default -> throw new ArenaException("Flow control not implemented: " + control, 0);
                case 1 -> source.skipTag();
                case 2 -> source.skipByte();
                case 3 -> source.skipShort();
                case 4 -> source.skipChar();
                case 5 -> source.skipInt();
                case 6 -> source.skipLong();
                case 7 -> source.skipFloat();
                case 8 -> source.skipDouble();
                case 9 -> source.skipPairs();
                case 10 -> source.skipBlock();
                // A frame start with an int id (16) or a byte id (80) skips the id and raises
                // depth, so everything up to the matching 32 is skipped too.
                case 16 -> {
                    source.skipInt();
                    depth++;
                }
                case 80 -> {
                    source.skipByte();
                    depth++;
                }
                case 32 -> depth--;
                case 64 -> {
                    // A limit marker changes limit only at depth 0; inside a skipped frame it is
                    // passed over. The byte form is sign-extended, giving limits from -128 to 127.
                    if (depth == 0) limit = source.readByte();
                    else source.skipByte();
                }
                case 48 -> {
                    if (depth == 0) limit = source.readInt();
                    else source.skipInt();
                }
            }
            control = source.readByte();
        }
    }

    @Override
    public void close() {
        // Closes the source; the frame stacks and depth are left as they are.
        this.source.close();
    }

    /**
     * Each read and skip below first runs skipControl and then delegates. The kind read is chosen
     * by the caller, not by the type byte just consumed.
     */
    @Override
    public void skipFloat() {
        skipControl();
        this.source.skipFloat();
    }

    @Override
    public boolean readBoolean() {
        skipControl();
        return this.source.readBoolean();
    }

    @Override
    public void skipShort() {
        skipControl();
        this.source.skipShort();
    }

    @Override
    public void skipByte() {
        skipControl();
        this.source.skipByte();
    }

    @Override
    public boolean isClosed() {
        // Does not run skipControl, so it can return false when only control bytes are left.
        return this.source.isClosed();
    }

    @Override
    public void skipChar() {
        skipControl();
        this.source.skipChar();
    }

    @Override
    public void skipBlock() {
        skipControl();
        this.source.skipBlock();
    }

    @Override
    public void skipPairs() {
        skipControl();
        this.source.skipPairs();
    }

    @Override
    public String readString() {
        skipControl();
        return this.source.readString();
    }

    @Override
    public void skipLong() {
        skipControl();
        this.source.skipLong();
    }

    @Override
    public void skipDouble() {
        skipControl();
        this.source.skipDouble();
    }

    @Override
    public byte readByte() {
        skipControl();
        return this.source.readByte();
    }

    @Override
    public char readChar() {
        skipControl();
        return this.source.readChar();
    }

    @Override
    public float readFloat() {
        skipControl();
        return this.source.readFloat();
    }

    @Override
    public int readInt() {
        skipControl();
        return this.source.readInt();
    }

    @Override
    public long readLong() {
        skipControl();
        return this.source.readLong();
    }

    @Override
    public short readShort() {
        skipControl();
        return this.source.readShort();
    }

    @Override
    public byte[] readBytes() {
        skipControl();
        return this.source.readBytes();
    }

    @Override
    public void skipTag() {
        skipControl();
        this.source.skipTag();
    }

    @Override
    public String toString() {
        return source.toString();
    }

    @Override
    public void skipInt() {
        skipControl();
        this.source.skipInt();
    }

    public void finishFrame() {
        DataInput source = this.source;
        byte control = source.readByte();
        // Skips the rest of the current frame, nested frames included, until a 32 at depth 0.
        // Limit markers seen on the way only count until the pop below restores the parent's
        // values.
        while (!(depth == 0 && control == 32)) {
            switch (control) {
                default -> throw new ArenaException("Flow control not implemented: " + control, 0);
                case 1 -> source.skipTag();
                case 2 -> source.skipByte();
                case 3 -> source.skipShort();
                case 4 -> source.skipChar();
                case 5 -> source.skipInt();
                case 6 -> source.skipLong();
                case 7 -> source.skipFloat();
                case 8 -> source.skipDouble();
                case 9 -> source.skipPairs();
                case 10 -> source.skipBlock();
                case 16 -> {
                    source.skipInt();
                    depth++;
                }
                case 80 -> {
                    source.skipByte();
                    depth++;
                }
                case 32 -> depth--;
                case 64 -> {
                    if (depth == 0) this.limit = source.readByte();
                    else source.skipByte();
                }
                case 48 -> {
                    if (depth == 0) this.limit = source.readInt();
                    else source.skipInt();
                }
            }
            control = source.readByte();
        }
        // The pop reads ends[total] and then decrements, mirroring push's pre-increment, so each
        // finishFrame must follow its own enterFrame.
        this.frameLimit = this.savedFlags.ends[this.savedFlags.total--];
        this.limit = this.savedLimits.ends[this.savedLimits.total--];
    }

    public int enterFrame(int limit) {
        DataInput source = this.source;
        byte control = source.readByte();
        // Values before the frame start are skipped, and limit markers at depth 0 still apply. The
        // loop ends on a 16 or 80 at this level without raising depth, because that frame becomes
        // the current one.
        while (!(depth == 0 && (control == 80 || control == 16))) {
            switch (control) {
                default -> throw new ArenaException("Flow control not implemented: " + control, 0);
                case 1 -> source.skipTag();
                case 2 -> source.skipByte();
                case 3 -> source.skipShort();
                case 4 -> source.skipChar();
                case 5 -> source.skipInt();
                case 6 -> source.skipLong();
                case 7 -> source.skipFloat();
                case 8 -> source.skipDouble();
                case 9 -> source.skipPairs();
                case 10 -> source.skipBlock();
                case 16 -> {
                    source.skipInt();
                    this.depth++;
                }
                case 80 -> {
                    source.skipByte();
                    this.depth++;
                }
                case 32 -> this.depth--;
                case 64 -> {
                    if (depth == 0) this.limit = source.readByte();
                    else source.skipByte();
                }
                case 48 -> {
                    if (depth == 0) this.limit = source.readInt();
                    else source.skipInt();
                }
            }
            control = source.readByte();
        }
        // The parent's frameLimit and limit are saved, the argument becomes the new frameLimit,
        // and limit is reset. The frame id is returned as one sign-extended byte for 80 or four
        // bytes for 16.
        this.savedFlags.push(this.frameLimit);
        this.frameLimit = limit;
        this.savedLimits.push(this.limit);
        this.limit = Integer.MIN_VALUE;
        if (control == 80) return source.readByte();
        else return source.readInt();
    }

    /**
     * Opens a nested block and returns its version; closed by endBlock.
     */
    public int beginBlock(int limit) {
        return enterFrame(limit);
    }

    /**
     * Opens a nested tag and returns its version; closed by endTag.
     */
    public int beginTag(int limit) {
        return enterFrame(limit);
    }

    /**
     * Closes the block opened by beginBlock.
     */
    public void endBlock() {
        finishFrame();
    }

    /**
     * Closes the tag opened by beginTag.
     */
    public void endTag() {
        finishFrame();
    }

    /**
     * Skips a whole nested frame.
     */
    public void skipFrame() {
        skipToEnd();
    }

    /**
     * The aliases from here down call the reads and skips above, so each one still runs
     * skipControl.
     */
    public boolean readFlag() {
        return readBoolean();
    }

    public boolean readBool() {
        return readBoolean();
    }

    /**
     * Reads the success flag that leads a response; the payload or the error follows it.
     */
    public boolean readSuccess() {
        return readBoolean();
    }

    public boolean succeeded() {
        return readBoolean();
    }

    public String readText() {
        return readString();
    }

    public byte[] readBlob() {
        return readBytes();
    }

    public void skipBoolean() {
        // A boolean's value is one byte, and its type byte is consumed by skipControl.
        skipByte();
    }

    /**
     * Strings are stored as a count of two-byte chars, so they are skipped as pairs.
     */
    public void skipString() {
        skipPairs();
    }

    /**
     * Byte arrays are stored as a length-prefixed block.
     */
    public void skipBytes() {
        skipBlock();
    }
}
