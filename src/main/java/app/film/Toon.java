/*
 * Combines an optional Clip picture and an optional PageSequence music into one drawable that also
 * converts to and from bytes. Drawing, pause and cancel go to both parts. Size queries prefer the
 * picture and fall back to the music, while bitmap and priority come from the picture only.
 * getBytes writes the header pattern, a version byte, then each part as a length-prefixed block
 * with -1 for a missing part; fromBytes reads that layout back, so copy is a round trip through
 * both.
 */
package app.film;

import app.error2.ArenaException;
import app.asset.Signature2;
import app.atlas.SoundGroup;
import app.codec3.SerialCodec;
import app.compress.Compressor;
import app.config.ConfigReport;
import app.error.IoError;
import app.events.Cancelable;
import app.events.ReadableTask;
import app.graphics.BatchApi;
import app.io.ByteArrayReader;
import app.io.ChunkedByteStream;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.CanvasBase;
import app.scale.PriorityProvider;
import app.ui13.GameBase;
import balloon.PageSequence;
import app.film.Picture;
import galvorio.VectorPath;

public final class Toon extends CanvasBase implements PriorityProvider, Picture, ReadableTask, Cancelable {
    /**
     * Optional image part; only it answers paintOn, setPicture, getBitmap and getPriority.
     */
    public Clip picture;
    /**
     * Optional paged part. It is drawn, paused and cancelled together with the picture, and
     * answers size queries only when picture is null.
     */
    public PageSequence music;

    /**
     * Reads into the app's active task through readTo.
     */
    @Override
    public final void run() {
        this.readTo(ConfigReport.getApp().activeTask);
    }

    /**
     * Draws the picture first and the music second with the same arguments; either may be absent.
     */
    @Override
    public final void drawExtended(BatchApi b, int x1, int y1, int x2, int y2, int autopad, int afterPaddingY, int beforePaddingX, int afterPaddingX, long t) {
        PageSequence pageSequence;
        if (this.picture != null) {
            this.picture.drawExtended(b, x1, y1, x2, y2, autopad, afterPaddingY, beforePaddingX, afterPaddingX, t);
        }
        if ((pageSequence = this.music) != null) {
            pageSequence.drawExtended(b, x1, y1, x2, y2, autopad, afterPaddingY, beforePaddingX, afterPaddingX, t);

        }
    }

    @Override
    public final void paintOn(Bitmap bitmap, ByteImage byteImage) {
        if (this.picture != null) {
            this.picture.paintOn(bitmap, byteImage);
        }
    }

    /**
     * Cancels both parts and skips any that is null; pause below follows the same pattern.
     */
    @Override
    public final void cancel() {
        if (this.picture != null) {
            this.picture.cancel();
        }
        PageSequence pageSequence;
        if ((pageSequence = this.music) != null) {
            pageSequence.cancel();
        }
    }

    @Override
    public final void setPicture(Bitmap bitmap) {
        if (this.picture != null) {
            this.picture.setPicture(bitmap);
        }
    }

    @Override
    public final void pause() {
        if (this.picture != null) {
            this.picture.pause();
        }
        PageSequence pageSequence;
        if ((pageSequence = this.music) != null) {
            pageSequence.pause();
        }
    }

    @Override
    public final int getPriority() {
        if (this.picture != null) {
            return this.picture.getPriority();
        }
        return 0;
    }

    /**
     * Size queries use the picture if present and the music otherwise, and return 0 with neither.
     * For the music, getHeight returns its pageCount and getWidth its pageWidth.
     */
    @Override
    public final int getWidthAt(int i) {
        if (this.picture != null) {
            return this.picture.getWidthAt(i);
        }
        if (this.music != null) {
            return this.music.getWidthAt(i);
        }
        return 0;
    }

    @Override
    public final Bitmap getBitmap() {
        if (this.picture != null) {
            return this.picture.getBitmap();
        }
        return null;
    }

    @Override
    public final int getHeight() {
        if (this.picture != null) {
            return this.picture.getHeight();
        }
        if (this.music != null) {
            return this.music.pageCount;
        }
        return 0;
    }

    /**
     * Copies by a round trip through getBytes and fromBytes, so any error from either surfaces
     * here as an ArenaException.
     */
    @Override
    public final Picture copy() {
        return Toon.fromBytes(this.getBytes());
    }

    @Override
    public final int getHeightAt(int i) {
        if (this.picture != null) {
            return this.picture.getHeightAt(i);
        }
        if (this.music != null) {
            return this.music.getHeightAt(i);
        }
        return 0;
    }

    @Override
    public final int getWidth() {
        if (this.picture != null) {
            return this.picture.getWidth();
        }
        if (this.music != null) {
            return this.music.pageWidth;
        }
        return 0;
    }

    /**
     * Shows only the music; a Toon with just a picture prints <null>.
     */
    @Override
    public final String toString() {
        if (this.music != null) {
            return this.music.toString();
        }
        return "<null>";
    }

    /**
     * Any failure inside, from serializing or compressing the music or from writing, is rethrown
     * as an ArenaException.
     */
    @Override
    public final byte[] getBytes() {
        try {
            byte[] array = null;
            byte[] array2;
            if (this.picture != null) {
                array2 = this.picture.getBytes();
            } else {
                array2 = null;
            }

            byte[] array3;
            // The music block is a flag byte 1, then the compressed length as four bytes from high
            // to low, then the compressed serialized music. Example: 300 compressed bytes give a
            // 305-byte block that starts 1, 0, 0, 1, 44.
            if (this.music != null) {
                array3 = Compressor.compress(PageSequence.SERIAL_CODEC.serialize(this.music));
                array = new byte[array3.length + 5];
                final ChunkedByteStream chunkedByteStream2 = new ChunkedByteStream(array);
                chunkedByteStream2.appendByte((byte) 1);
                chunkedByteStream2.appendByte((byte) (array3.length >>> 24));
                chunkedByteStream2.appendByte((byte) (array3.length >>> 16));
                chunkedByteStream2.appendByte((byte) (array3.length >>> 8));
                chunkedByteStream2.appendByte((byte) (array3.length >>> 0));
                chunkedByteStream2.write(array3, 0, array3.length);
            }

            // The output size is computed from the header length, the two part lengths and fixed
            // room for the version byte and length fields.
            array3 = new byte[Toon.HEADER.pattern.length + 5 + ((array2 != null) ? array2.length : 0) + 4 + ((array != null) ? array.length : 0) + 5];
            final DataOutputWriter dataOutput = new DataOutputWriter(new ChunkedByteStream(array3));
            dataOutput.write(Toon.HEADER.pattern);
            dataOutput.writeByte((byte) 1);
            // -1 marks a missing part, which fromBytes reads back as null.
            dataOutput.writeInt((array2 != null) ? array2.length : -1);
            if (array2 != null) {
                dataOutput.write(array2);
            }

            dataOutput.writeInt((array != null) ? array.length : -1);
            if (array != null) {
                dataOutput.write(array);
            }

            return array3;
        } catch (Exception ex) {
            throw new ArenaException(ex);
        }
    }

    /**
     * Reads the picture into the given group and starts the music with run.
     */
    @Override
    public final void readTo(SoundGroup soundGroup) {
        if (this.picture != null) {
            this.picture.readTo(soundGroup);
        }
        if (this.music != null) {
            this.music.run();
        }
    }

    /**
     * Parses the layout that getBytes writes. A null array gives null, the header is skipped
     * without being compared, and only version 1 is understood.
     */
    public static Toon fromBytes(byte[] array) {
        if (array == null) {
            return null;
        }

        final Toon toon = new Toon();

        try {
            final ByteArrayReader byteArrayReader = new ByteArrayReader(array);
            final DataInputReader dataInputReader = new DataInputReader(byteArrayReader);
            dataInputReader.skip(Toon.HEADER.pattern.length);

            // Only the low four bits of the version byte count, so a byte of 0x11 also reads as
            // version 1.
            final int n = 0x0 | (byteArrayReader.read() & 0xF);
            if (n == 1) {
                final int int1;
                // A negative length means the part was missing; otherwise the length is passed to
                // bytesAt and the result is parsed by Clip.fromBytes.
                if ((int1 = dataInputReader.readInt()) >= 0) {
                    toon.picture = Clip.fromBytes(byteArrayReader.bytesAt(int1));
                } else {
                    toon.picture = null;
                }

                final int int2;
                if ((int2 = dataInputReader.readInt()) >= 0) {
                    toon.music = GameBase.decodeBytes(byteArrayReader.bytesAt(int2));
                } else {
                    toon.music = null;
                }

                return toon;
            }

            // This throw is inside the try, so the catch below wraps it again as "Error reading
            // toon data."
            throw new ArenaException(new IoError("Unknown toon version: " + n, null));

        } catch (Exception ex) {
            throw new ArenaException(new IoError(ex, "Error reading toon data.", null));
        }
    }

    public static final SerialCodec TYPE_ID = new SerialCodec(18);
    public static final Signature2 HEADER;
    public static final VectorPath EXPECTED_TYPES;

    static {
        // HEADER supplies the pattern that getBytes writes first and fromBytes skips;
        // EXPECTED_TYPES holds it as its only segment.
        HEADER = Signature2.fromAscii(0, "movie", "toon", "toon");
        EXPECTED_TYPES = VectorPath.fromSegments(Toon.HEADER);
    }
}
