package app.image;

import app.io.ChunkedByteStream;

/**
 * Packs variable-width LZW codes least-significant bit first into GIF data sub-blocks.
 */
public final class LzwEncoder {

    public int curPixel;
    public int pixelCount;
    // code size after a table clear
    public int initCodeSize;
    public int minBits;
    // end-of-information code
    public int endCode;
    // clear-table code, written after each table reset
    public int clearFlag;
    // clear table flag
    public boolean clearPending;

    public int[] hashTable;
    public int[] codeTable;

    // next free table entry
    public int freeCode;
    // number of bits per code
    public int codeSize;
    // maximum code value for current code size
    public int maxCode;

    // bits not yet written out
    public int bitBuffer;
    // number of bits held in bitBuffer
    public int bitCount;

    public int[] bitMasks;

    public byte[] packet;

    public byte[] pixels;
    // bytes collected in the current packet
    public int packetLength;

    // Write the next LZW code to the output stream
    public final void writeCode(int code_, ChunkedByteStream out_) {

        // bitMasks[n] keeps the low n bits, clearing anything left above the held bits.
        bitBuffer &= bitMasks[bitCount];

        if (bitCount > 0)
            bitBuffer |= (code_ << bitCount);
        else
            bitBuffer = code_;
        bitCount += codeSize;

        // Each whole byte moves to the packet; fewer than 8 bits wait for the next code.
        while (bitCount >= 8) {
            packet[packetLength++] = (byte) (bitBuffer & 0xff);

            // A full packet goes out as a length byte and 254 data bytes, within GIF's 255-byte
            // sub-block limit.
            if (packetLength >= 254 && packetLength > 0) {
                out_.appendByte((byte) packetLength);
                out_.write(packet, 0, packetLength);
                packetLength = 0;
            }

            bitBuffer >>= 8;
            bitCount -= 8;
        }

        // The width changes only after this code is written, so this code is read at the old
        // width.
        if (freeCode > maxCode || clearPending) {

            if (clearPending) {
                codeSize = initCodeSize;
                maxCode = (1 << codeSize) - 1;
                clearPending = false;
            } else {
                codeSize++;
                // 12 bits is the GIF maximum; with maxCode at 4096 the width grows no further
                // unless freeCode passes 4096.
                if (codeSize == 12) maxCode = 4096;
                else maxCode = (1 << codeSize) - 1;
            }
        }

        // The end code flushes the remaining bits, zero-padded to a byte, then any short final
        // sub-block.
        if (code_ == endCode) {

            while (bitCount > 0) {
                packet[packetLength++] = (byte) (bitBuffer & 0xff);

                if (packetLength >= 254 && packetLength > 0) {
                    out_.appendByte((byte) packetLength);
                    out_.write(packet, 0, packetLength);
                    packetLength = 0;
                }

                bitBuffer >>= 8;
                bitCount -= 8;
            }

            if (packetLength > 0) {
                out_.appendByte((byte) packetLength);
                out_.write(packet, 0, packetLength);
                packetLength = 0;
            }
        }
    }
}
