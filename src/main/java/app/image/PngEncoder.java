/*
 * Encodes a bitmap as PNG bytes in memory. encodePng builds the header chunk, flattens the pixels
 * into filter-prefixed rows, wraps them in a zlib stream and frames each part with makeChunk.
 * makeChunk in turn calls crc32, which fills the shared crcTable on its first call and reuses it
 * afterwards.
 */
package app.image;

import app.asset.Signature2;

import app.io.ChunkedByteStream;

import app.pixel.Bitmap;

import app.util.ArrayUtils;

/**
 * hand-rolled PNG encoder. writes IHDR, IDAT (zlib-wrapped deflate data) and
 * IEND chunks, each followed by its CRC32, around the (filter-byte-prefixed)
 * pixel data.
 */
public abstract class PngEncoder
{
    public static final Signature2 PNG_SIGNATURE = Signature2.fromBytes("image", "png",
            new byte[] { (byte) 137, (byte) 80, (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10 });

    /**
     * Null until the first crc32 call fills it, then 256 entries, one per byte value.
     */
    public static int[] crcTable = null;

    /**
     * Assumes getBytes holds four bytes per pixel with alpha first, since the loop below reads
     * each pixel at srcIdx to srcIdx + 3.
     */
    public static byte[] encodePng(Bitmap bitmap)
    {
        boolean hasAlpha = bitmap.hasTransparency();
        int width = bitmap.getWidth5();
        int height = bitmap.getHeight5();
        byte[] argb = bitmap.getBytes();

        // build the IHDR chunk data.
        ChunkedByteStream ihdrData = new ChunkedByteStream(13);
        // Width and then height go out as four big-endian bytes each; for example, width 300 gives
        // 0, 0, 1, 44.
        ihdrData.appendByte((byte) ((width >>> 24) & 0xFF));
        ihdrData.appendByte((byte) ((width >>> 16) & 0xFF));
        ihdrData.appendByte((byte) ((width >>> 8) & 0xFF));
        ihdrData.appendByte((byte) (width & 0xFF));
        ihdrData.appendByte((byte) ((height >>> 24) & 0xFF));
        ihdrData.appendByte((byte) ((height >>> 16) & 0xFF));
        ihdrData.appendByte((byte) ((height >>> 8) & 0xFF));
        ihdrData.appendByte((byte) (height & 0xFF));
        ihdrData.appendByte((byte) 8); // bit depth.
        ihdrData.appendByte((byte) (hasAlpha ? 6 : 2)); // color type.
        ihdrData.appendByte((byte) 0); // compression.
        ihdrData.appendByte((byte) 0); // filter.
        ihdrData.appendByte((byte) 0); // interlace.

        byte[] ihdrChunk = makeChunk("IHDR", ihdrData.toByteArray());

        // build the PNG pixel data chunk in memory.
        int bpp = hasAlpha ? 4 : 3;
        // One filter byte starts every row, hence the added height; a 2x2 bitmap with alpha gives
        // 2*2*4 + 2 = 18 bytes.
        int rawLen = (width * height * bpp) + height;
        byte[] raw = new byte[rawLen];

        int srcIdx = 0;
        int dstIdx = 0;
        for (int y = 0; y < height; y++)
        {
            raw[dstIdx++] = 0; // filter byte.
            for (int x = 0; x < width; x++)
            {
                // Reorders A,R,G,B into R,G,B, with A appended last only when the bitmap has
                // transparency; otherwise the alpha byte is dropped.
                raw[dstIdx++] = argb[srcIdx + 1];
                raw[dstIdx++] = argb[srcIdx + 2];
                raw[dstIdx++] = argb[srcIdx + 3];
                if (hasAlpha)
                {
                    raw[dstIdx++] = argb[srcIdx];
                }
                srcIdx += 4;
            }
        }

        // set up to deflate.
        ChunkedByteStream idatData = new ChunkedByteStream((rawLen + 6)
                + (5 * (rawLen / 32000)));
        // zlib header.
        idatData.appendByte((byte) 8);
        // Together with the 8 before it, this forms 8*256 + 29 = 2077 = 67*31, meeting zlib's rule
        // that the header pair be a multiple of 31.
        idatData.appendByte((byte) 29);

        // write the IDAT chunk data to the stream in blocks of at most 32000 bytes.
        int bufferSize = 0;
        int remaining;
        while (true)
        {
            remaining = rawLen - bufferSize;
            // The last 32000 bytes or fewer are left for the final write, so that block can be
            // flagged as last; 70000 bytes go out as 32000, 32000, then 6000.
            if (remaining <= 32000)
            {
                break;
            }
            DeflateWriter.writeChunk(idatData, false, raw, bufferSize, (char) 32000);
            bufferSize += 32000;
        }
        DeflateWriter.writeChunk(idatData, true, raw, bufferSize, (char) remaining);

        // write the Adler-32 checksum of the raw data.
        int a = 1;
        // a sums the bytes and b sums the running values of a, both modulo 65521, as Adler-32
        // defines.
        int b = 0;
        for (int i = 0; i < rawLen; i++)
        {
            int value = raw[i];
            if (value < 0)
            {
                // Turns the signed byte into the range 0 to 255; for example, -1 becomes 255.
                value += 256;
            }
            a = (a + value) % 65521;
            b = (b + a) % 65521;
        }

        int sum = (b << 16) + a;
        idatData.appendByte((byte) ((sum >>> 24) & 0xFF));
        idatData.appendByte((byte) ((sum >>> 16) & 0xFF));
        idatData.appendByte((byte) ((sum >>> 8) & 0xFF));
        idatData.appendByte((byte) (sum & 0xFF));

        byte[] idatChunk = makeChunk("IDAT", idatData.toByteArray());

        // build the IEND chunk.
        byte[] iendChunk = makeChunk("IEND", ArrayUtils.EMPTY_BYTES);

        // finalize the PNG image.
        int finalSize = PngEncoder.PNG_SIGNATURE.pattern.length + ihdrChunk.length + idatChunk.length + iendChunk.length;
        ChunkedByteStream output = new ChunkedByteStream(finalSize);
        output.write(PngEncoder.PNG_SIGNATURE.pattern, 0, PngEncoder.PNG_SIGNATURE.pattern.length);
        output.write(ihdrChunk, 0, ihdrChunk.length);
        output.write(idatChunk, 0, idatChunk.length);
        output.write(iendChunk, 0, iendChunk.length);

        return output.toByteArray();
    }

    public static byte[] makeChunk(String chunkType, byte[] chunkData)
    {
        // buffer size is: data length plus the length, chunk type and CRC fields.
        int bufferSize = chunkData.length + 12;
        // The twelve extra bytes are four each for length, type and CRC, so the empty IEND chunk
        // is exactly 12 bytes.
        ChunkedByteStream stream = new ChunkedByteStream(bufferSize);
        stream.appendByte((byte) ((chunkData.length >>> 24) & 0xFF));
        stream.appendByte((byte) ((chunkData.length >>> 16) & 0xFF));
        stream.appendByte((byte) ((chunkData.length >>> 8) & 0xFF));
        stream.appendByte((byte) (chunkData.length & 0xFF));

        byte[] chunkHeader = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            // Only the first four characters are used, each cut to its low byte, so chunkType must
            // have at least four.
            chunkHeader[i] = (byte) chunkType.charAt(i);
        }

        stream.write(chunkHeader, 0, 4);
        stream.write(chunkData, 0, chunkData.length);

        // The CRC covers the type and the data but not the length: it starts from -1, runs over
        // both and is then inverted.
        int crc = ~PngEncoder.crc32(chunkData, PngEncoder.crc32(chunkHeader, -1));
        stream.appendByte((byte) ((crc >>> 24) & 0xFF));
        stream.appendByte((byte) ((crc >>> 16) & 0xFF));
        stream.appendByte((byte) ((crc >>> 8) & 0xFF));
        stream.appendByte((byte) (crc & 0xFF));

        return stream.toByteArray();
    }

    /**
     * Folds each byte of bufs into crc and returns the value without inverting it, so calls can be
     * chained as makeChunk does.
     */
    public static int crc32(byte[] bufs, int crc)
    {
        if (PngEncoder.crcTable == null)
        {
            // build up a CRC table from all possible values of byte.
            PngEncoder.crcTable = new int[256];
            int b = 256;

            for (int a = 0; a < b; a++)
            {
                // Each entry is the byte shifted right eight times, XORing in the constant
                // whenever a 1 bit drops off the low end.
                int c = a;
                for (int i = 0; i < 8; i++)
                {
                    int d = (c & 1);
                    c = (c >>> 1);
                    if (d > 0)
                    {
                        c ^= 0xEDB88320;
                    }
                }

                PngEncoder.crcTable[a] = c;
            }
        }

        // calculate the crc.
        for (int i = 0, table = 0; i < bufs.length; i++)
        {
            table = bufs[i];
            crc = ((crc >>> 8) ^ PngEncoder.crcTable[(table ^ crc) & 0xFF]);
        }
        return crc;
    }
}
