/*
 * Reverses Compressor's format. It reads a 3- or 9-byte header, then either copies stored bytes or
 * decodes control words. The low bit of each control word, consumed one at a time, picks a
 * back-reference or a literal. At level 3 a reference carries its offset. At level 1 it carries a
 * 12-bit hash looked up in a table of earlier output positions, which the decoder fills as output
 * grows. Malformed headers, lengths or references raise ArenaException.
 */
package app.compress;

import app.crash.GameState;
import app.error2.ArenaException;
import app.io.ForwardingByteSource;

public abstract class Decompressor extends ForwardingByteSource {

    public static byte[] decompress(final byte[] input) {
        if (input == null) {
            return null;
        }
        if (input.length > 0) {
            int outPos = 0;
            // Header bit 0x2 selects the 9-byte header with a 4-byte length at offset 5; otherwise
            // the header is 3 bytes with a 1-byte length at offset 2.
            final int headerLength = (input[0] & 0x2) == 0x2 ? 9 : 3;
            if (input.length < headerLength) {
                throw new ArenaException("Compressed data is truncated", 0);
            }
            final int outLength = (int) GameState.readValue(input, (input[0] & 0x2) == 0x2 ? 5 : 2, (input[0] & 0x2) == 0x2 ? 4 : 1);
            // Stored data must fit in the input after the header. Compressed data may expand
            // beyond it, so only negative lengths are rejected there.
            if (outLength < 0 || ((input[0] & 0x1) != 0x1 && outLength > input.length - headerLength)) {
                throw new ArenaException("Invalid length in compressed data", 0);
            }
            int inPos = (input[0] & 0x2) == 0x2 ? 9 : 3;
            final byte[] output = new byte[outLength];
            final int[] hashTable = new int[4096];
            // As in Compressor, the last 11 output bytes are literals; the main loop breaks once a
            // literal would land past limit.
            int limit = outLength - 11;
            final int level = input[0] >>> 2 & 0x3;
            // The level is checked before the stored case, so even stored data must carry level 1
            // or 3.
            if (level != 1 && level != 3) {
                throw new ArenaException("Java version only supports level 1 and 3", 0);
            }
            if ((input[0] & 0x1) != 0x1) {
                final byte[] raw = new byte[outLength];
                System.arraycopy(input, ((input[0] & 0x2) != 0x2) ? 3 : 9, raw, 0, outLength);
                return raw;
            }
            /* control bits: set = back-reference, clear = literal; a new control word is read when only the sentinel bit is left */
            long control = 1L;
            // Index of the last output position whose sequence is in hashTable (level 1); -1 means
            // none yet.
            int lastHashed = -1;
            // word caches the next 3 (level 1) or 4 (level 3) input bytes, so a reference's tag
            // bits are read without another fetch; literals slide it one byte.
            int word = 0;
            while (true) {
                // Only the sentinel is left, so the next 4 bytes are a fresh control word. word is
                // preloaded unless output is already in the tail region.
                if (control == 1) {
                    control = GameState.readValue(input, inPos, 4);
                    inPos += 4;
                    if (outPos <= limit) {
                        word = (int)((level == 1) ? GameState.readValue(input, inPos, 3) : GameState.readValue(input, inPos, 4));
                    }
                }
                if ((control & 0x1) == 0x1) {
                    control >>>= 1;
                    int matchPos;
                    int matchLength;
                    if (level == 1) {
                        // Bits 4..15 are the hash of the source sequence. Bits 0..3 hold length -
                        // 2, or 0 to take the length from the third byte. Example: low 16 bits
                        // 0x1235 give hash 0x123, length 7, 2 bytes consumed.
                        matchPos = hashTable[word >>> 4 & 0xFFF];
                        matchLength = (word & 0xF);
                        if (matchLength != 0) {
                            matchLength += 2;
                            inPos += 2;
                        }
                        else {
                            matchLength = (input[inPos + 2] & 0xFF);
                            inPos += 3;
                        }
                    }
                    else {
                        int length;
                        // The tag bits pick the four forms Compressor writes, and each offset is
                        // subtracted from outPos to find the source.
                        if ((word & 0x3) == 0x0) {
                            final int lowByte = word & 0xFF;
                            length = 3;
                            matchPos = outPos - (lowByte >>> 2);
                            ++inPos;
                        }
                        else if ((word & 0x2) != 0x0) {
                            if ((word & 0x1) == 0x0) {
                                matchPos = outPos - ((word & 0xFFFF) >>> 6);
                                length = (word >>> 2 & 0xF) + 3;
                                inPos += 2;
                            }
                            else if ((word & 0x7F) != 0x3) {
                                matchPos = outPos - (word >>> 7 & 0x1FFFF);
                                length = (word >>> 2 & 0x1F) + 2;
                                inPos += 3;
                            }
                            else {
                                matchPos = outPos - (word >>> 15);
                                length = (word >>> 7 & 0xFF) + 3;
                                inPos += 4;
                            }
                        }
                        else {
                            final int lowWord = word & 0xFFFF;
                            length = 3;
                            matchPos = outPos - (lowWord >>> 2);
                            inPos += 2;
                        }
                        matchLength = length;
                    }
                    // Rejects sources before the start or at/after the write point, and copies
                    // that would overrun output. At least 3 bytes are checked because three are
                    // copied unconditionally.
                    if (matchPos < 0 || matchPos >= outPos || Math.max(matchLength, 3) > outLength - outPos) {
                        throw new ArenaException("Invalid back-reference in compressed data", 0);
                    }
                    // Byte-by-byte forward copying lets the source overlap the bytes being
                    // written, repeating a short pattern.
                    output[outPos] = output[matchPos];
                    output[outPos + 1] = output[matchPos + 1];
                    output[outPos + 2] = output[matchPos + 2];
                    for (int i = 3; i < matchLength; ++i) {
                        output[outPos + i] = output[matchPos + i];
                    }
                    outPos += matchLength;
                    if (level == 1) {
                        // Level 1 hashes each position after lastHashed up to where this match
                        // began, rolling the 24-bit sequence one byte at a time.
                        for (int rolling = (int)GameState.readValue(output, lastHashed + 1, 3), j = lastHashed; j < outPos - matchLength; ++j, lastHashed = j) {
                            hashTable[(rolling >>> 12 ^ rolling) & 0xFFF] = j + 1;
                            rolling = ((rolling >>> 8 & 0xFFFF) | ((output[j + 4] & 0xFF) << 16));
                        }
                        word = (int)GameState.readValue(input, inPos, 3);
                    }
                    else {
                        word = (int)GameState.readValue(input, inPos, 4);
                    }
                    // Positions inside the copied match are not hashed; lastHashed jumps to the
                    // last byte written.
                    lastHashed = outPos - 1;
                }
                else {
                    // Literals are taken here only up to limit; past it the tail loop copies the
                    // rest.
                    if (outPos > limit) {
                        break;
                    }
                    output[outPos] = input[inPos];
                    ++outPos;
                    ++inPos;
                    control >>>= 1;
                    if (level == 1) {
                        // Hashes each new position whose 3 bytes are now all written.
                        while (lastHashed < outPos - 3) {
                            ++lastHashed;
                            final int sequence = (int)GameState.readValue(output, lastHashed, 3);
                            hashTable[(sequence ^ sequence >>> 12) & 0xFFF] = lastHashed;
                        }
                        // Slides word one byte to follow inPos, pulling in the byte two ahead
                        // (level 1) or three ahead (level 3).
                        word = ((word >> 8 & 0xFFFF) | ((input[inPos + 2] & 0xFF) << 16));
                    }
                    else {
                        word = (word >> 8 & 0xFFFF | ((input[inPos + 2] & 0xFF) << 16));
                        word |= (input[inPos + 3] & 0xFF) << 24;
                    }
                }
            }
            // Remaining bytes are literals, so control words are skipped unread; resetting to bit
            // 31 puts the next skip after 31 literals, the encoder's 31 items per word.
            while (outPos <= outLength - 1) {
                if (control == 1) {
                    inPos += 4;
                    control = 2147483648L;
                }
                output[outPos] = input[inPos];
                ++inPos;
                control >>>= 1;
                ++outPos;
            }
            return output;
        }
        return input;
    }

    protected Decompressor() {
        super(null);
    }
}
