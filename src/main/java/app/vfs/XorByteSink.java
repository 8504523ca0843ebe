/*
 * A writer that masks bytes with XOR 0x77 before passing them to the wrapped sink, while close and
 * flush forward unchanged. XOR is its own inverse, so masking twice restores the data.
 */
package app.vfs;

import app.error.IoError;
import app.util.ArrayUtils;

@SuppressWarnings({"StatementWithEmptyBody", "LoopStatementThatDoesntLoop", "AssignmentUsedAsCondition", "ControlFlowStatementWithoutBraces", "CanBeFinal"})
public final class XorByteSink implements ByteSink {

    public final ByteSink sink;

    public XorByteSink(ByteSink item) {
        sink = item;
    }

    @Override
    public final void writeByte(byte data) {
        // 0x41 ^ 0x77 = 0x36, and 0x36 ^ 0x77 = 0x41 again.
        sink.writeByte((byte) (data ^ 0x77));
    }

    @Override
    public final void close() {
        sink.close();
    }

    @Override
    public final void flush() {
        sink.flush();
    }

    @Override
    public final void write(byte[] dest) throws IoError {
        // The caller's array goes through xorBytes and then to the sink, so any change is made in
        // the caller's buffer.
        ArrayUtils.xorBytes(dest);
        sink.write(dest);
    }

    @Override
    public final void write(byte[] chunk, int offset, int count) {
        // Only count bytes starting at offset are masked, in place, so the caller's array is
        // changed after the call.
        int index = 0;
        while (index < count) {
            chunk[index + offset] ^= 0x77;
            index++;
        }
        sink.write(chunk, offset, count);
    }

}
