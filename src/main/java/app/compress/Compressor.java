/*
 * Compresses a byte array into a 9-byte header, then 32-bit control words, each followed by up to
 * 31 literal bytes or back-references. The back-reference encodings match the level-3 branch of
 * Decompressor. compress walks the input once and hashes each 3-byte sequence into a table of
 * recent positions. At each step it emits the longest earlier match or a literal, recording one
 * control bit per item. If the output is not shrinking enough partway through, it returns a
 * stored, uncompressed copy instead.
 */
package app.compress;

import app.crash.GameState;
import app.io.FilterSink;
import app.util.ArrayUtils;

/* this class is used to compress data.                                 */
public abstract class Compressor extends FilterSink {

    /*============================ COMPRESSION METHODS =================*/

    public static byte[] compress(final byte[] buffer) {
        // Null input yields null. An empty array falls through to the end and is returned as the
        // same instance.
        if (buffer == null) {
            return null;
        }
        if (buffer.length > 0) {
            // Scratch output with 400 bytes of slack beyond the input length; it is trimmed to
            // outPos at the end.
            final byte[] out = new byte[buffer.length + 400];

            // counts holds, per 12-bit hash bucket, how many positions were inserted, as a
            // wrapping byte. table keeps up to 16 positions per bucket as a ring indexed by count
            // & 0xF.
            final byte[] counts = new byte[4096];
            // Matching stops 11 bytes before the end so sequence reads and match extension stay
            // inside the buffer; the final bytes go out as literals in the tail loop.
            final int limit = buffer.length - 11;
            /* set up counters & table */
            final int[][] table = new int[4096][16];

            if (buffer.length == 0) {
                return ArrayUtils.EMPTY_BYTES;
            }
            // Bytes 0..8 are the header and 9..12 the first control word, so data starts at 13.
            int outPos = 13;
            /* read ahead unless the input is too short; the value is discarded */
            if (limit >= 0) {
                GameState.readValue(buffer, 0, 3);
            }
            int i = 0;
            int controlPos = 9;
            // The control word starts with only a sentinel in bit 31. Each item shifts it right
            // once: a match shifts in a 1 at the top, a literal a 0. After 31 items the sentinel
            // reaches bit 0 and the word is full.
            long control = 2147483648L;
            while (i <= limit) {
                if ((control & 0x1L) == 0x1L) {
                    /* store the input uncompressed when it does not shrink enough */
                    if (i > (buffer.length >> 2) * 3 && outPos > i - (i >> 5)) {
                        final byte[] stored = new byte[buffer.length + 9];
                        GameState.writeHeader(buffer.length, stored, stored.length, false);
                        System.arraycopy(buffer, 0, stored, 9, buffer.length);
                        return stored;
                    }
                    // Shifting drops the sentinel, putting the first item's flag in bit 0 and the
                    // rest above it, with bit 31 set. Then 4 bytes are reserved for the next word.
                    GameState.writeValue(out, controlPos, (control >>> 1) | 0x80000000L, 4);
                    controlPos = outPos;
                    outPos += 4;
                    control = 2147483648L;
                }
                final int sequence = (int) GameState.readValue(buffer, i, 3);
                final int maxLength = Math.min(buffer.length - 4 - i, 255);
                int bestPos = 0;
                int bestLength = 0;
                // Folds the 24-bit sequence into a 12-bit bucket index.
                final int hash = (sequence >>> 12 ^ sequence) & 0xFFF;
                int count = counts[hash];
                // A negative count means the byte wrapped past 127, so all 16 slots are scanned.
                for (int j = 0; j < 16 && (count > j || count < 0); ++j) {
                    final int candidate = table[hash][j];
                    // A bucket can hold other sequences, so the three bytes are compared directly;
                    // candidate < i - 2 keeps every offset at least 3.
                    if ((byte) sequence == buffer[candidate] && (byte) (sequence >>> 8) == buffer[candidate + 1] && (byte) (sequence >>> 16) == buffer[candidate + 2] && candidate < i - 2) {
                        int length = 3;
                        while (buffer[candidate + length] == buffer[i + length] && length < maxLength) {
                            ++length;
                        }
                        // Longest match wins. On a tie the later candidate, giving the smaller
                        // offset, is kept.
                        if (length > bestLength || (length == bestLength && candidate > bestPos)) {
                            bestPos = candidate;
                            bestLength = length;
                        }
                    }
                }
                // Once the bucket holds 16 positions, this overwrites the oldest.
                table[hash][count & 0xF] = i;
                ++count;
                counts[hash] = (byte) count;
                int offset;
                // offset is assigned only when bestLength >= 3, by short-circuit evaluation.
                // Offsets of 131071 or more do not fit the 17-bit field and become a literal.
                if (bestLength < 3 || (offset = i - bestPos) >= 131071) {
                    out[outPos] = buffer[i];
                    ++i;
                    ++outPos;
                    control >>>= 1;
                }
                else {
                    // Every position the match covers is hashed too, so later matches can start
                    // inside it.
                    for (int j = 1; j < bestLength; ++j) {
                        final int position = i + j;
                        final int value = (int) GameState.readValue(buffer, position, 3);
                        final int slot = (value ^ value >>> 12) & 0xFFF;
                        final byte previous = counts[slot]++;
                        table[slot][previous & 0xF] = position;
                    }
                    i += bestLength;
                    control = (control >>> 1) | 0x80000000L;
                    // Low bits choose the form. 00 is 1 byte (length 3, offset up to 63). 01 is 2
                    // bytes (length 3, offset up to 16383). 10 is 2 bytes (length 4..18, offset up
                    // to 1023). 11 is 3 bytes (length up to 33), or 4 bytes when the low 7 bits
                    // are exactly 3.
                    if (bestLength == 3 && offset <= 63) {
                        GameState.writeValue(out, outPos, offset << 2, 1);
                        ++outPos;
                    }
                    else if (bestLength == 3 && offset <= 16383) {
                        GameState.writeValue(out, outPos, offset << 2 | 1, 2);
                        outPos += 2;
                    }
                    else if (bestLength > 18 || offset > 1023) {
                        if (bestLength <= 33) {
                            // length - 2 fills bits 2..6 and offset bits 7..23; it is never 0
                            // here, so the low 7 bits never equal 3. Example: length 20, offset
                            // 2000 gives 18<<2 | 2000<<7 | 3.
                            GameState.writeValue(out, outPos, bestLength - 2 << 2 | offset << 7 | 3, 3);
                            outPos += 3;
                        }
                        else {
                            GameState.writeValue(out, outPos, bestLength - 3 << 7 | offset << 15 | 3, 4);
                            outPos += 4;
                        }
                    }
                    else {
                        // Length 4..18 stored as 0..15 in bits 2..5, offset in bits 6..15.
                        bestLength -= 3;
                        GameState.writeValue(out, outPos, bestLength << 2 | offset << 6 | 2, 2);
                        outPos += 2;
                    }
                }
            }
            while (i <= buffer.length - 1) {
                if ((control & 0x1L) == 0x1L) {
                    GameState.writeValue(out, controlPos, (control >>> 1) | 0x80000000L, 4);
                    controlPos = outPos;
                    outPos += 4;
                    control = 2147483648L;
                }
                out[outPos] = buffer[i];
                ++i;
                ++outPos;
                control >>>= 1;
            }
            // Aligns the last, partly filled word so its first flag lands in bit 0 after the
            // write, as in a full word.
            while ((control & 0x1L) != 0x1L) {
                control >>>= 1;
            }
            GameState.writeValue(out, controlPos, (control >>> 1) | 0x80000000L, 4);
            // Header is written last, once the compressed length outPos is known; true marks
            // compressed data, where the stored path passes false.
            GameState.writeHeader(buffer.length, out, outPos, true);
            final byte[] result = new byte[outPos];
            System.arraycopy(out, 0, result, 0, outPos);
            return result;
        }
        return buffer;
    }

    protected Compressor() {
        super(null);
    }
}
